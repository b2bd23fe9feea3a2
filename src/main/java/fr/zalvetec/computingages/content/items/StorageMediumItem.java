/*
 * Storage medium item with a tier and a byte capacity. If the stack's label component is set and
 * not blank, the label is wrapped into the display name. The tooltip shows the formatted capacity
 * and the computers that can read the medium, meaning every ComputerTier whose maximum medium tier
 * reaches this tier. Advanced tooltips also show the stack's media id. formatBytes gives the
 * largest whole binary unit, and its integer division drops any remainder.
 */
package fr.zalvetec.computingages.content.items;

import fr.zalvetec.computingages.content.computer.ComputerTier;
import fr.zalvetec.computingages.foundation.Age;
import fr.zalvetec.computingages.registry.CADataComponents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Removable storage medium with a tier and a capacity.
 *
 * <p>The stack may carry an optional label, shown in its name, and a media id,
 * shown in advanced tooltips. Computers whose maximum medium tier is at least
 * this medium's tier can read it.
 */
public class StorageMediumItem extends AgeItem {
    private final int tier;
    private final int capacity;

    public StorageMediumItem(Properties properties, Age age, int tier, int capacity) {
        super(properties, age);
        this.tier = tier;
        this.capacity = capacity;
    }

    public int getTier() {
        return tier;
    }

    public int getCapacity() {
        return capacity;
    }

    @Override
    public Component getName(ItemStack stack) {
        String label = stack.get(CADataComponents.LABEL.get());
        // A label made only of spaces counts as absent, so the plain name is used.
        if (label != null && !label.isBlank()) {
            // The translation gets the base name as its first argument and the label as its
            // second.
            return Component.translatable("computingages.medium.named", super.getName(stack), label);
        }
        return super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);

        tooltip.add(Component.translatable("computingages.tooltip.capacity", formatBytes(capacity))
                .withStyle(ChatFormatting.GRAY));

        // If no computer tier qualifies, this line is still added, with an empty list after it.
        tooltip.add(Component.translatable("computingages.tooltip.read_by",
                        ComponentUtils.formatList(readers(), Component.literal(", ")))
                .withStyle(ChatFormatting.GOLD));

        Integer mediaId = stack.get(CADataComponents.MEDIA_ID.get());
        // Both conditions must hold. A stack without an id shows nothing, and normal tooltips hide
        // the id even when it is set.
        if (mediaId != null && flag.isAdvanced()) {
            tooltip.add(Component.translatable("computingages.tooltip.media_id", mediaId)
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    private List<Component> readers() {
        List<Component> names = new ArrayList<>();
        for (ComputerTier computer : ComputerTier.values()) {
            // Readers appear in ComputerTier declaration order. For example, a computer with
            // maxMediumTier 2 reads media of tiers 0, 1 and 2.
            if (computer.maxMediumTier >= tier) {
                names.add(Component.translatable("block.computingages." + computer.blockId()));
            }
        }
        return names;
    }

    /**
     * Checks run from the largest unit down, and integer division drops the remainder. 1536 gives
     * 1 KiB, and 3 MiB plus 500 KiB gives 3 MiB. Values under 1024, including 0 and negatives,
     * stay in bytes.
     */
    public static Component formatBytes(int bytes) {
        if (bytes >= 1024 * 1024) {
            return Component.translatable("computingages.unit.mib", bytes / (1024 * 1024));
        }
        if (bytes >= 1024) {
            return Component.translatable("computingages.unit.kib", bytes / 1024);
        }
        return Component.translatable("computingages.unit.bytes", bytes);
    }
}
