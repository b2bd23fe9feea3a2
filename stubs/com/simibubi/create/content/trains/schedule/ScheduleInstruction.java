// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.schedule;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/** What a train does at one entry of its schedule. */
public class ScheduleInstruction {
    protected final ResourceLocation id;
    protected CompoundTag data = new CompoundTag();

    public ScheduleInstruction(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    public CompoundTag getData() {
        return data;
    }
}
