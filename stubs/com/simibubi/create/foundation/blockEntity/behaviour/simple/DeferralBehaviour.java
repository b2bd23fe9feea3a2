// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.blockEntity.behaviour.simple;

import java.util.function.Supplier;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

/** Runs a check on the next tick after it is scheduled; the check reschedules itself by returning false. */
public class DeferralBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<DeferralBehaviour> TYPE = new BehaviourType<>("deferral");

    private final Supplier<Boolean> callback;
    private boolean needsUpdate;

    public DeferralBehaviour(SmartBlockEntity be, Supplier<Boolean> callback) {
        super(be);
        this.callback = callback;
    }

    public void scheduleUpdate() {
        needsUpdate = true;
    }

    @Override
    public void tick() {
        if (needsUpdate && callback.get()) {
            needsUpdate = false;
        }
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }
}
