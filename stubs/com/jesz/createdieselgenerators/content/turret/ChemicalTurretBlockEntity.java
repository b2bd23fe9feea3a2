// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content.turret;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * A chemical turret: while turned, it swings toward the yaw and pitch it is aimed at, and a shot
 * asked for sprays fluid from its tank. No one controls it in the stand-in.
 */
public class ChemicalTurretBlockEntity extends KineticBlockEntity {
    private static final int CAPACITY = 1000;
    /** Degrees turned a tick for each RPM. */
    private static final float TURN_PER_RPM = 1 / 16f;
    /** Fluid in mB a shot sprays. */
    private static final int SHOT = 10;

    protected float horizontalRotation;
    protected float verticalRotation;
    protected float targetedHorizontalRotation;
    protected float targetedVerticalRotation;
    protected boolean sync;
    protected boolean shootNextTick;
    protected Player controllingPlayer;
    protected Entity controllingEntity;
    protected SmartFluidTankBehaviour tank;

    public ChemicalTurretBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        tank = new SmartFluidTankBehaviour(this, CAPACITY);
        behaviours.add(tank);
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide) return;
        float step = Math.abs(getSpeed()) * TURN_PER_RPM;
        horizontalRotation = approach(horizontalRotation, targetedHorizontalRotation, step);
        verticalRotation = approach(verticalRotation, targetedVerticalRotation, step);
        if (shootNextTick && getSpeed() != 0 && !tank.isEmpty())
            tank.getPrimaryHandler().drain(SHOT, IFluidHandler.FluidAction.EXECUTE);
        shootNextTick = false;
        if (sync) {
            sync = false;
            sendData();
        }
    }

    private static float approach(float from, float to, float step) {
        return from < to ? Math.min(to, from + step) : Math.max(to, from - step);
    }
}
