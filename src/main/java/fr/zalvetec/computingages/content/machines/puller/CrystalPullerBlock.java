/*
 * Block of the crystal puller, a kinetic machine from the Create library that carries
 * CrystalPullerBlockEntity and works a basin. It turns on the vertical axis and takes rotation
 * only through its top face. As a cog wheel, it can also mesh with neighbouring cogs. It cannot
 * stay on a block that is itself a basin, and mobs do not path through it.
 */
package fr.zalvetec.computingages.content.machines.puller;

import com.simibubi.create.AllShapes;
import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.content.kinetics.simpleRelays.ICogWheel;
import com.simibubi.create.content.processing.basin.BasinBlock;
import com.simibubi.create.foundation.block.IBE;

import fr.zalvetec.computingages.foundation.CAWrenchable;
import fr.zalvetec.computingages.registry.CABlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CrystalPullerBlock extends KineticBlock implements IBE<CrystalPullerBlockEntity>, ICogWheel, CAWrenchable {

    public CrystalPullerBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return !BasinBlock.isBasin(level, pos.below());
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Players get the 14-pixel casing shape for the down direction. Every other context,
        // including checks made without an entity, gets the mechanical processor shape.
        if (context instanceof EntityCollisionContext ctx && ctx.getEntity() instanceof Player)
            return AllShapes.CASING_14PX.get(Direction.DOWN);
        
        return AllShapes.MECHANICAL_PROCESSOR_SHAPE;
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return Direction.Axis.Y;
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        // Only the top face connects to a shaft, so drive must come from above.
        return face == Direction.UP;
    }

    @Override
    public Class<CrystalPullerBlockEntity> getBlockEntityClass() {
        return CrystalPullerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CrystalPullerBlockEntity> getBlockEntityType() {
        return CABlockEntities.CRYSTAL_PULLER.get();
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        return false;
    }
}
