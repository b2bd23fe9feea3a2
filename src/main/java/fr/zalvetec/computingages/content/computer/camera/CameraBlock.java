/*
 * A camera block that mounts like a button on a floor, ceiling or wall, with its state holding
 * both the mounting (FACE) and a horizontal facing (FACING). Placement derives both from the
 * clicked face and the player's look direction, and the outline shape is then picked from those
 * two values. The block entity type is supplied through the IBE interface so Create's helpers can
 * reach the camera's stored angle.
 */
package fr.zalvetec.computingages.content.computer.camera;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import fr.zalvetec.computingages.foundation.CAWrenchable;
import fr.zalvetec.computingages.registry.CABlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A camera a program can point. It mounts on a floor, ceiling or wall like a
 * button; the angle it looks at is kept by {@link CameraBlockEntity}.
 */
public class CameraBlock extends HorizontalDirectionalBlock implements IBE<CameraBlockEntity>, CAWrenchable {

    public static final MapCodec<CameraBlock> CODEC = simpleCodec(CameraBlock::new);
    /**
     * Together with FACING this gives twelve block states: three mountings times four horizontal
     * directions.
     */
    public static final EnumProperty<AttachFace> FACE = BlockStateProperties.ATTACH_FACE;

    /** The camera head, shared by every mounting. */
    private static final VoxelShape HEAD = box(4, 4, 4, 12, 12, 12);

    /** Floor and ceiling shapes, built once. */
    private static final VoxelShape FLOOR = Shapes.or(HEAD, box(5, 0, 5, 11, 4, 11));
    /**
     * Box units are sixteenths of a block: the floor stem fills y 0 to 4 and the ceiling stem y 12
     * to 16, with the head between them at 4 to 12.
     */
    private static final VoxelShape CEILING = Shapes.or(HEAD, box(5, 12, 5, 11, 16, 11));

    public CameraBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Placement starts from this default state, so both properties must have a value here.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(FACE, AttachFace.WALL));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be added here, otherwise the setValue calls in the constructor and
        // in placement would fail.
        builder.add(FACING, FACE);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // On a wall the camera faces out of it; on a floor or ceiling it faces the player.
        Direction clicked = context.getClickedFace();
        // Clicking the east face of a block gives FACING EAST, so the camera looks away from the
        // wall it hangs on.
        if (clicked.getAxis().isHorizontal()) return defaultBlockState().setValue(FACE, AttachFace.WALL).setValue(FACING, clicked);
        // A player looking north places a floor or ceiling camera facing south, toward them.
        return defaultBlockState()
            .setValue(FACE, clicked == Direction.UP ? AttachFace.FLOOR : AttachFace.CEILING)
            .setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(FACE)) {
            case FLOOR -> FLOOR;
            case CEILING -> CEILING;
            // The wall stem sits on the side opposite FACING. SOUTH puts it at z 0 to 4, and the
            // default branch covers EAST with the stem at x 0 to 4. This shape is built again on
            // each call rather than cached.
            case WALL -> Shapes.or(HEAD, switch (state.getValue(FACING)) {
                case SOUTH -> box(5, 5, 0, 11, 11, 4);
                case NORTH -> box(5, 5, 12, 11, 11, 16);
                case WEST -> box(12, 5, 5, 16, 11, 11);
                default -> box(0, 5, 5, 4, 11, 11);
            });
        };
    }

    @Override
    public Class<CameraBlockEntity> getBlockEntityClass() {
        return CameraBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CameraBlockEntity> getBlockEntityType() {
        return CABlockEntities.CAMERA.get();
    }
}
