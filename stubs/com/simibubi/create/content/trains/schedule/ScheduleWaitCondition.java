// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.schedule;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/** What a train waits for before leaving. */
public class ScheduleWaitCondition {
    protected final ResourceLocation id;
    protected CompoundTag data = new CompoundTag();

    public ScheduleWaitCondition(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    public CompoundTag getData() {
        return data;
    }
}
