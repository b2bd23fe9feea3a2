// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.schedule;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.createmod.catnip.data.Pair;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

/** A train's list of destinations and the conditions to leave each one. */
public class Schedule {
    public static final List<Pair<ResourceLocation, Supplier<? extends ScheduleInstruction>>> INSTRUCTION_TYPES = new ArrayList<>();
    public static final List<Pair<ResourceLocation, Supplier<? extends ScheduleWaitCondition>>> CONDITION_TYPES = new ArrayList<>();

    static {
        // Every id here builds the same generic ScheduleInstruction, which keeps only its id and
        // raw Data tag. Create registers a separate class with its own fields and behaviour for
        // each instruction.
        for (String id : new String[] {"destination", "package_delivery", "package_retrieval", "rename", "throttle"}) {
            ResourceLocation key = ResourceLocation.fromNamespaceAndPath("create", id);
            INSTRUCTION_TYPES.add(Pair.of(key, () -> new ScheduleInstruction(key)));
        }
        // As with instructions, each condition id builds a generic ScheduleWaitCondition holding
        // only its id and Data, not Create's own condition class for that id.
        for (String id : new String[] {"delay", "time_of_day", "fluid_threshold", "item_threshold", "redstone_link",
                "player_count", "idle", "unloaded", "powered"}) {
            ResourceLocation key = ResourceLocation.fromNamespaceAndPath("create", id);
            CONDITION_TYPES.add(Pair.of(key, () -> new ScheduleWaitCondition(key)));
        }
    }

    public List<ScheduleEntry> entries = new ArrayList<>();
    public boolean cyclic = true;
    public int savedProgress;

    /** Reads a schedule; unknown instructions and conditions are read as null. */
    public static Schedule fromTag(HolderLookup.Provider registries, CompoundTag tag) {
        Schedule schedule = new Schedule();
        ListTag entries = tag.getList("Entries", Tag.TAG_COMPOUND);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entryTag = entries.getCompound(i);
            ScheduleEntry entry = new ScheduleEntry();
            CompoundTag instructionTag = entryTag.getCompound("Instruction");
            entry.instruction = create(INSTRUCTION_TYPES, instructionTag);
            ListTag groups = entryTag.getList("Conditions", Tag.TAG_LIST);
            for (int g = 0; g < groups.size(); g++) {
                ListTag groupTag = (ListTag) groups.get(g);
                List<ScheduleWaitCondition> group = new ArrayList<>();
                for (int c = 0; c < groupTag.size(); c++) {
                    group.add(create(CONDITION_TYPES, groupTag.getCompound(c)));
                }
                entry.conditions.add(group);
            }
            schedule.entries.add(entry);
        }
        schedule.cyclic = !tag.contains("Cyclic") || tag.getBoolean("Cyclic");
        schedule.savedProgress = tag.getInt("Progress");
        return schedule;
    }

    private static <T> T create(List<Pair<ResourceLocation, Supplier<? extends T>>> types, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.parse(tag.getString("Id"));
        for (Pair<ResourceLocation, Supplier<? extends T>> type : types) {
            if (type.getFirst().equals(id)) {
                T value = type.getSecond().get();
                if (value instanceof ScheduleInstruction instruction) {
                    instruction.data = tag.getCompound("Data");
                } else if (value instanceof ScheduleWaitCondition condition) {
                    condition.data = tag.getCompound("Data");
                }
                return value;
            }
        }
        return null;
    }

    public CompoundTag write(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (ScheduleEntry entry : entries) {
            CompoundTag entryTag = new CompoundTag();
            if (entry.instruction != null) {
                entryTag.put("Instruction", idAndData(entry.instruction.getId(), entry.instruction.getData()));
            }
            ListTag groups = new ListTag();
            for (List<ScheduleWaitCondition> group : entry.conditions) {
                ListTag groupTag = new ListTag();
                for (ScheduleWaitCondition condition : group) {
                    if (condition != null) {
                        groupTag.add(idAndData(condition.getId(), condition.getData()));
                    }
                }
                groups.add(groupTag);
            }
            entryTag.put("Conditions", groups);
            list.add(entryTag);
        }
        tag.put("Entries", list);
        tag.putBoolean("Cyclic", cyclic);
        tag.putInt("Progress", savedProgress);
        return tag;
    }

    private static CompoundTag idAndData(ResourceLocation id, CompoundTag data) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Id", id.toString());
        tag.put("Data", data.copy());
        return tag;
    }
}
