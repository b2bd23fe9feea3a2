/*
 * Photomask item that needs a light of a given tier. Each constructed instance adds itself to a
 * static list. needingTier filters that list by exact tier, and LightSourceItem uses it to build
 * its tooltip. After the age line, the tooltip adds a generic photomask line and the required
 * tier, both as a number and through its per-tier name key.
 */
package fr.zalvetec.computingages.content.items;

import fr.zalvetec.computingages.foundation.Age;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A photomask that needs a light source of a given tier.
 * Every created mask is tracked so light sources can list the masks they serve.
 */
public class PhotomaskItem extends AgeItem {
    /**
     * Filled only by the constructor and never cleared here, so constructing the same mask twice
     * adds two entries. A light source's tooltip reads this list each time it is built, so later
     * masks appear on the next hover.
     */
    private static final List<PhotomaskItem> ALL = new ArrayList<>();

    private final int lightTier;

    public PhotomaskItem(Properties properties, Age age, int lightTier) {
        super(properties, age);
        this.lightTier = lightTier;
        ALL.add(this);
    }

    public int getLightTier() {
        return lightTier;
    }

    public static List<PhotomaskItem> needingTier(int tier) {
        // Exact match only: a mask needing tier 2 is not returned for tier 3. The list comes from
        // Stream.toList and cannot be modified.
        return ALL.stream().filter(mask -> mask.lightTier == tier).toList();
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable("computingages.tooltip.photomask").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("computingages.tooltip.photomask.light", lightTier,
                        Component.translatable("computingages.light_tier." + lightTier))
                .withStyle(ChatFormatting.GRAY));
    }
}
