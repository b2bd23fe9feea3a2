package fr.zalvetec.computingages.foundation;

import com.simibubi.create.content.equipment.wrench.IWrenchable;

import net.minecraft.core.Direction;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.common.Tags;

/**
 * Comportement commun aux blocs qui se tournent à la clé de Create.
 */
public interface CAWrenchable extends IWrenchable {

    /** {@code true} si la pile porte le tag des clés. */
    static boolean isWrench(final ItemStack stack) {
        // Matches any stack carrying the common wrench tag, not one specific item.
        return stack.is(Tags.Items.TOOLS_WRENCH);
    }

    /**
     * Avec une clé, saute l'interaction du bloc pour laisser agir la clé
     * elle-même ; {@code null} sinon, pour poursuivre l'interaction normale.
     */
    static ItemInteractionResult passWrench(final ItemStack stack) {
        // Returns null for anything that is not a wrench, so callers must check for null before
        // returning the result.
        return isWrench(stack) ? ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION : null;
    }

    /**
     * Tourne d'un quart de tour horaire les blocs orientés à l'horizontale ;
     * les autres gardent la rotation par défaut de Create.
     */
    @Override
    default BlockState getRotatedBlockState(final BlockState state, final Direction targetedFace) {
        // Horizontally facing blocks turn a quarter clockwise per use, ignoring the targeted face.
        // Four uses bring them back, e.g. north to east to south to west to north.
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            return state.setValue(BlockStateProperties.HORIZONTAL_FACING,
                    state.getValue(BlockStateProperties.HORIZONTAL_FACING).getClockWise());
        }
        return IWrenchable.super.getRotatedBlockState(state, targetedFace);
    }
}
