// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content.diesel_engine.huge;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.data.Couple;
import net.createmod.catnip.data.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An engine shaft: each huge engine driving it is listed by its position with its stress capacity
 * and throttle, and it turns its network while any of them has its throttle open.
 */
public class PoweredEngineShaftBlockEntity extends GeneratingKineticBlockEntity {
    private static final float SPEED = 224;

    protected final List<Pair<BlockPos, Couple<Float>>> engines = new ArrayList<>();

    public PoweredEngineShaftBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The engine at pos drives this shaft with this stress capacity at this throttle (0 stops it). */
    public void power(BlockPos engine, float stress, float throttle) {
        engines.removeIf(entry -> entry.getFirst().equals(engine));
        if (throttle > 0) engines.add(Pair.of(engine, Couple.create(stress, throttle)));
    }

    @Override
    public float getGeneratedSpeed() {
        return engines.isEmpty() ? 0 : SPEED;
    }

    @Override
    public float calculateAddedStressCapacity() {
        float total = 0;
        for (Pair<BlockPos, Couple<Float>> engine : engines) total += engine.getSecond().getFirst() * engine.getSecond().getSecond();
        return total / SPEED;
    }
}
