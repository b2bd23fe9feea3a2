/*
 * Base item that stores the age it belongs to and puts that age's tooltip line into the hover
 * text. Subclasses call this method first, so the age line always comes before their own lines.
 */
package fr.zalvetec.computingages.content.items;

import fr.zalvetec.computingages.foundation.Age;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** An item belonging to a specific age, shown in its tooltip. */
public class AgeItem extends Item {
    private final Age age;

    public AgeItem(Properties properties, Age age) {
        super(properties);
        this.age = age;
    }

    public Age getAge() {
        return age;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(age.tooltip());
    }
}
