/*
 * Defines the placeable block of a computer, a Create kinetic block whose tier decides its shape,
 * its rotation axis and the one face that takes a shaft. Redstone output is read per face from the
 * ComputerBlockEntity, and neighbour changes are forwarded to it on the server only. Item use
 * first lets a wrench through, then inserts storage mediums, while an empty-hand click either
 * ejects the medium (sneaking) or opens the terminal.
 */
package fr.zalvetec.computingages.content.computer;

import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import fr.zalvetec.computingages.content.items.StorageMediumItem;
import fr.zalvetec.computingages.foundation.CAWrenchable;
import fr.zalvetec.computingages.registry.CABlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The block of a computer: one block per {@link ComputerTier}, all of which are orientable. A
 * tier chooses its silhouette and its rotation faces.
 *
 * <p>The internal state (programs, table, mediums) lives in the {@link ComputerBlockEntity}.
 * Right click opens the terminal, shift-click ejects the medium, using a storage medium on it
 * inserts one.</p>
 *
 * <p>The computer takes its rotation through a single shaft: the back face for most tiers, the
 * bottom face for the Microcontroller.</p>
 */
public class ComputerBlock extends HorizontalKineticBlock implements IBE<ComputerBlockEntity>, CAWrenchable {

    // Low silhouette for the Microcontroller.
    private static final VoxelShape MICROCONTROLLER_SHAPE = box(1, 0, 1, 15, 6, 15);

    /**
     * Set once in the constructor; getShape, getRotationAxis and shaftSide all branch on it.
     */
    public final ComputerTier tier;

    public ComputerBlock(BlockBehaviour.Properties properties, ComputerTier tier) {
        super(properties);
        this.tier = tier;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The front faces the placing player: a player looking north gives facing SOUTH, so
        // shaftSide puts the shaft on the NORTH face, away from the player.
        return defaultBlockState().setValue(HORIZONTAL_FACING,
            ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Every tier other than the Microcontroller is a full cube.
        return tier == ComputerTier.MICROCONTROLLER ? MICROCONTROLLER_SHAPE : Shapes.block();
    }

    // --- Kinetic rotation, per tier ---

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // The axis must contain shaftSide: Y for the bottom shaft, otherwise the facing axis,
        // which also holds the back face.
        return tier == ComputerTier.MICROCONTROLLER
            ? Direction.Axis.Y
            : state.getValue(HORIZONTAL_FACING).getAxis();
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        // Any other face answers false, so only one side can connect to a shaft.
        return face == shaftSide(state);
    }

    /**
     * Always lies on the axis from getRotationAxis; for facing SOUTH it returns NORTH.
     */
    public Direction shaftSide(BlockState state) {
        return tier == ComputerTier.MICROCONTROLLER
            ? Direction.DOWN
            : state.getValue(HORIZONTAL_FACING).getOpposite();
    }

    // --- Redstone ---

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Without a block entity at this position, every face outputs 0.
        ComputerBlockEntity be = getBlockEntity(level, pos);
        if (be == null) {
            return 0;
        }
        // The world asks for the signal in the direction of an adjacent block; its opposite is
        // the face of the computer to query.
        return be.getRedstoneOutput(direction.getOpposite());
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The strong signal equals the weak one, so a block powered by the computer passes on the
        // same level.
        return getSignal(state, level, pos, direction);
    }

    @Override
    public boolean canConnectRedstone(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // A computer emits from all its faces and listens on all of them.
        return true;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block,
                                   BlockPos fromPos, boolean isMoving) {
        super.neighborChanged(state, level, pos, block, fromPos, isMoving);
        // Only the server notifies the block entity; client worlds skip it.
        if (!level.isClientSide) {
            withBlockEntityDo(level, pos, ComputerBlockEntity::onNeighbourChanged);
        }
    }

    // --- Interaction ---

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // A non-null result means the held item is a wrench and its handling wins over any medium
        // logic.
        ItemInteractionResult wrench = CAWrenchable.passWrench(stack);
        if (wrench != null) {
            return wrench;
        }

        if (!(stack.getItem() instanceof StorageMediumItem)) {
            // Any other item falls through to useWithoutItem.
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return onBlockEntityUseItemOn(level, pos, be -> {
            // A medium the block entity refuses fails on both sides, before any inventory change.
            if (!be.canInsertMedium(stack)) {
                return ItemInteractionResult.FAIL;
            }
            if (!level.isClientSide) {
                // The held stack is replaced by whatever insertMedium returns, and only on the
                // server.
                player.setItemInHand(hand, be.insertMedium(stack));
            }
            // SUCCESS on the client, CONSUME on the server.
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        });
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        return onBlockEntityUse(level, pos, be -> {
            // The client only reports success; ejecting and opening the terminal happen
            // server-side.
            if (level.isClientSide) {
                return InteractionResult.SUCCESS;
            }
            if (player.isShiftKeyDown()) {
                // An empty result means no medium was present, so nothing is given back.
                ItemStack eject = be.ejectMedium();
                if (!eject.isEmpty()) {
                    player.getInventory().placeItemBackInInventory(eject);
                }
                return InteractionResult.SUCCESS;
            }
            // Opening needs a ServerPlayer; any other player still gets SUCCESS with nothing
            // opened.
            if (player instanceof ServerPlayer serverPlayer) {
                be.openTerminal(serverPlayer);
            }
            return InteractionResult.SUCCESS;
        });
    }

    // --- IBE<ComputerBlockEntity> ---

    @Override
    public Class<ComputerBlockEntity> getBlockEntityClass() {
        return ComputerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ComputerBlockEntity> getBlockEntityType() {
        // Resolved from the registry holder on each call.
        return CABlockEntities.COMPUTER.get();
    }
}
