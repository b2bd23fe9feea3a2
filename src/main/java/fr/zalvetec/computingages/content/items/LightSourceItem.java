/*
 * Light source item with a numeric tier. Its tooltip shows the tier by number and by name. It also
 * lists the photomasks whose required tier equals this one, taken from the list that PhotomaskItem
 * keeps, and adds a warning line for tiers above 1. Two static helpers support recipe checks: one
 * reads the tier off any stack, giving 0 for non-light items, and the other builds one stack for
 * each registered light source at or above a tier.
 */
package fr.zalvetec.computingages.content.items;

import fr.zalvetec.computingages.foundation.Age;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** A light source of a given tier, used to expose photomasks. */
public class LightSourceItem extends AgeItem {
    private final int tier;

    public LightSourceItem(Properties properties, Age age, int tier) {
        super(properties, age);
        this.tier = tier;
    }

    public int getTier() {
        return tier;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);

        // The tier is used both as a number and as a key suffix, so tier 2 looks up
        // "computingages.light_tier.2". Each tier needs its own translation entry.
        tooltip.add(Component.translatable("computingages.tooltip.light_source", tier,
                        Component.translatable("computingages.light_tier." + tier))
                .withStyle(ChatFormatting.GRAY));

        // Only masks needing exactly this tier are listed. A tier 2 source does not list tier 1
        // masks, even though atLeast(1) returns it.
        List<Component> masks = PhotomaskItem.needingTier(tier).stream()
                .map(mask -> mask.getDescription())
                .toList();
        // The masks line is left out when no tracked mask needs this tier.
        if (!masks.isEmpty()) {
            tooltip.add(Component.translatable("computingages.tooltip.light_source.masks",
                            ComponentUtils.formatList(masks, Component.literal(", ")))
                    .withStyle(ChatFormatting.GOLD));
        }
        if (tier > 1) {
            tooltip.add(Component.translatable("computingages.tooltip.light_source.weaker")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    public static int tierOf(ItemStack stack) {
        // Returns 0 for any stack whose item is not a light source, including an empty stack, so
        // such stacks rank below every tier of 1 or more.
        return stack.getItem() instanceof LightSourceItem light ? light.tier : 0;
    }

    /** Every light source whose tier is at least the given one. */
    public static List<ItemStack> atLeast(int tier) {
        // Scans the whole item registry on each call and wraps each match in a fresh one-item
        // stack. The order follows registry iteration.
        return BuiltInRegistries.ITEM.stream()
                .filter(item -> item instanceof LightSourceItem light && light.tier >= tier)
                .map(ItemStack::new)
                .toList();
    }
}
