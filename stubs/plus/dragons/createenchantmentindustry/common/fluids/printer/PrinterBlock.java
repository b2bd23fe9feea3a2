// Stand-in for Create: Enchantment Industry (plus.dragons.createenchantmentindustry): a plain version of the members this project calls.
package plus.dragons.createenchantmentindustry.common.fluids.printer;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

import plus.dragons.createenchantmentindustry.CEIBlockEntityTypes;

/** The printer block. */
public class PrinterBlock extends Block implements IBE<PrinterBlockEntity> {
    public PrinterBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Class<PrinterBlockEntity> getBlockEntityClass() {
        return PrinterBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends PrinterBlockEntity> getBlockEntityType() {
        return CEIBlockEntityTypes.PRINTER.get();
    }
}
