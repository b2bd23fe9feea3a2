// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.belt;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class BeltHelper {
    private static final TagKey<Item> UPRIGHT_ON_BELT =
            TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("create", "upright_on_belt"));

    private BeltHelper() {
    }

    /** Items drawn standing up on a belt. */
    public static boolean isItemUpright(ItemStack stack) {
        return stack.is(UPRIGHT_ON_BELT);
    }
}
