// Stand-in for Create: Enchantment Industry (plus.dragons.createenchantmentindustry): a plain version of the members this project calls.
package plus.dragons.createenchantmentindustry;

import com.tterrag.registrate.util.entry.BlockEntry;

import plus.dragons.createenchantmentindustry.common.fluids.printer.PrinterBlock;
import plus.dragons.createenchantmentindustry.common.processing.enchanter.BlazeEnchanterBlock;
import plus.dragons.createenchantmentindustry.common.processing.forger.BlazeForgerBlock;

/** The mod's blocks, each with its item. */
public final class CEIBlocks {
    public static final BlockEntry<BlazeEnchanterBlock> BLAZE_ENCHANTER =
            CreateEnchantmentIndustry.REGISTRATE.block("blaze_enchanter", BlazeEnchanterBlock::new).simpleItem().register();
    public static final BlockEntry<BlazeForgerBlock> BLAZE_FORGER =
            CreateEnchantmentIndustry.REGISTRATE.block("blaze_forger", BlazeForgerBlock::new).simpleItem().register();
    public static final BlockEntry<PrinterBlock> PRINTER =
            CreateEnchantmentIndustry.REGISTRATE.block("printer", PrinterBlock::new).simpleItem().register();

    private CEIBlocks() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
