// Stand-in for Create: Enchantment Industry (plus.dragons.createenchantmentindustry): a plain version of the members this project calls.
package plus.dragons.createenchantmentindustry;

import com.tterrag.registrate.util.entry.BlockEntityEntry;

import plus.dragons.createenchantmentindustry.common.processing.enchanter.BlazeEnchanterBlockEntity;

/** The mod's block entity types. */
public final class CEIBlockEntityTypes {
    public static final BlockEntityEntry<BlazeEnchanterBlockEntity> BLAZE_ENCHANTER = CreateEnchantmentIndustry.REGISTRATE
            .blockEntity("blaze_enchanter", BlazeEnchanterBlockEntity::new).validBlocks(CEIBlocks.BLAZE_ENCHANTER).register();

    private CEIBlockEntityTypes() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
