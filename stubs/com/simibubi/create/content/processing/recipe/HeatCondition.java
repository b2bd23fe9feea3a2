// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.processing.recipe;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;

import net.minecraft.util.StringRepresentable;

/** How hot the blaze burner under a basin must be. */
public enum HeatCondition implements StringRepresentable {
    NONE,
    HEATED,
    SUPERHEATED;

    @Override
    public String getSerializedName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    /** The burner heat shown for this condition. */
    public BlazeBurnerBlock.HeatLevel visualizeAsBlazeBurner() {
        return switch (this) {
            case NONE -> BlazeBurnerBlock.HeatLevel.NONE;
            case HEATED -> BlazeBurnerBlock.HeatLevel.KINDLED;
            case SUPERHEATED -> BlazeBurnerBlock.HeatLevel.SEETHING;
        };
    }

    /** A burner at that heat is hot enough. */
    public boolean testBlazeBurner(BlazeBurnerBlock.HeatLevel level) {
        return switch (this) {
            case NONE -> true;
            case HEATED -> level == BlazeBurnerBlock.HeatLevel.KINDLED || level == BlazeBurnerBlock.HeatLevel.SEETHING;
            case SUPERHEATED -> level == BlazeBurnerBlock.HeatLevel.SEETHING;
        };
    }

    public static HeatCondition deserialize(String name) {
        for (HeatCondition condition : values()) {
            if (condition.getSerializedName().equals(name)) {
                return condition;
            }
        }
        return NONE;
    }
}
