// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.item;

/** Adds lines to an item's tooltip. */
public interface TooltipModifier {
    TooltipModifier EMPTY = new TooltipModifier() {
    };

    static TooltipModifier mapNull(TooltipModifier modifier) {
        return modifier == null ? EMPTY : modifier;
    }

    default TooltipModifier andThen(TooltipModifier after) {
        if (after == EMPTY) {
            return this;
        }
        return new TooltipModifier() {
        };
    }
}
