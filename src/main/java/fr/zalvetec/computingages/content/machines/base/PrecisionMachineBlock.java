package fr.zalvetec.computingages.content.machines.base;

import com.simibubi.create.AllShapes;
import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import fr.zalvetec.computingages.foundation.CAWrenchable;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The block shared by the precision machines. Like Create's press it works on what passes below
 * it and takes its rotation through a shaft along its facing; using an item on it loads the item
 * into the machine's inventory.
 *
 * @param <T> the machine's block entity
 */
public class PrecisionMachineBlock<T extends PrecisionMachineBlockEntity> extends HorizontalKineticBlock
        implements IBE<T>, CAWrenchable {

    private final Class<T> blockEntityClass;
    /** Read on use rather than at construction, while the block entity types are not registered yet. */
    private final Supplier<BlockEntityType<? extends T>> blockEntityType;

    public PrecisionMachineBlock(BlockBehaviour.Properties properties, Class<T> blockEntityClass,
            Supplier<BlockEntityType<? extends T>> blockEntityType) {
        super(properties);
        this.blockEntityClass = blockEntityClass;
        this.blockEntityType = blockEntityType;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return AllShapes.MECHANICAL_PROCESSOR_SHAPE;
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.getValue(HORIZONTAL_FACING).getAxis();
    }

    /** The shaft runs through the front and the back. */
    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        return face.getAxis() == getRotationAxis(state);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // The wrench is checked first, so it turns the machine instead of going into it.
        ItemInteractionResult wrench = CAWrenchable.passWrench(stack);
        if (wrench != null) {
            return wrench;
        }
        if (stack.isEmpty()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return onBlockEntityUseItemOn(level, pos, be -> {
            // Fills the slots in order with as much of the stack as they accept. The client only
            // simulates, to report the same outcome as the server.
            ItemStack rest = stack.copy();
            for (int slot = 0; slot < be.inventory.getSlots() && !rest.isEmpty(); slot++) {
                rest = be.inventory.insertItem(slot, rest, level.isClientSide);
            }
            if (rest.getCount() == stack.getCount()) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            if (!level.isClientSide) {
                player.setItemInHand(hand, rest);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        });
    }

    @Override
    public Class<T> getBlockEntityClass() {
        return blockEntityClass;
    }

    @Override
    public BlockEntityType<? extends T> getBlockEntityType() {
        return blockEntityType.get();
    }
}
