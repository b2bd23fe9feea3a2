// Stand-in for Create: Enchantment Industry (plus.dragons.createenchantmentindustry): a plain version of the members this project calls.
package plus.dragons.createenchantmentindustry;

import com.tterrag.registrate.util.entry.BlockEntityEntry;

import plus.dragons.createenchantmentindustry.common.fluids.printer.PrinterBlockEntity;
import plus.dragons.createenchantmentindustry.common.processing.enchanter.BlazeEnchanterBlockEntity;
import plus.dragons.createenchantmentindustry.common.processing.forger.BlazeForgerBlockEntity;

/** The mod's block entity types. */
public final class CEIBlockEntityTypes {
    public static final BlockEntityEntry<BlazeEnchanterBlockEntity> BLAZE_ENCHANTER = CreateEnchantmentIndustry.REGISTRATE
            .blockEntity("blaze_enchanter", BlazeEnchanterBlockEntity::new).validBlocks(CEIBlocks.BLAZE_ENCHANTER).register();
    public static final BlockEntityEntry<BlazeForgerBlockEntity> BLAZE_FORGER = CreateEnchantmentIndustry.REGISTRATE
            .blockEntity("blaze_forger", BlazeForgerBlockEntity::new).validBlocks(CEIBlocks.BLAZE_FORGER).register();
    public static final BlockEntityEntry<PrinterBlockEntity> PRINTER = CreateEnchantmentIndustry.REGISTRATE
            .blockEntity("printer", PrinterBlockEntity::new).validBlocks(CEIBlocks.PRINTER).register();

    private CEIBlockEntityTypes() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
