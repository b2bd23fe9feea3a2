/*
 * Item for punched cards. It reads the hole pattern from the stack's data component, with a blank
 * pattern when the component is absent. It shows the stored label in the item's name and lists the
 * age and the card's used rows in the tooltip.
 */
package fr.zalvetec.computingages.content.punchcard;

import fr.zalvetec.computingages.foundation.Age;
import fr.zalvetec.computingages.registry.CADataComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A punch card: its data component holds the punched {@link PunchCardData}, and an optional label
 * component renames it.
 */
public class PunchCardItem extends Item {
    public PunchCardItem(Properties properties) {
        super(properties);
    }

    /** Reads the card's pattern — {@link PunchCardData#EMPTY} for a blank. */
    public static PunchCardData getData(ItemStack stack) {
        return stack.getOrDefault(CADataComponents.PUNCH_CARD.get(), PunchCardData.EMPTY);
    }

    @Override
    public Component getName(ItemStack stack) {
        String label = stack.get(CADataComponents.LABEL.get());
        // A missing label or one of only whitespace falls back to the default item name.
        if (label != null && !label.isBlank()) {
            return Component.translatable("computingages.punch_card.named", label);
        }
        return super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Age.MECHANICAL.tooltip());
        PunchCardData data = getData(stack);
        // Used is one past the last non-empty row, not a count of punched rows. For example, holes
        // only in rows 0 and 5 give 6 of 12.
        int used = 0;
        for (int row = 0; row < PunchCardData.ROWS; row++) {
            if (data.rows()[row] != 0) {
                used = row + 1;
            }
        }
        tooltip.add(Component.translatable("computingages.tooltip.punch_card_rows", used, PunchCardData.ROWS)
                .withStyle(ChatFormatting.GRAY));
    }
}
