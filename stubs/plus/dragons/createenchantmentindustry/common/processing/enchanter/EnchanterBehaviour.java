// Stand-in for Create: Enchantment Industry (plus.dragons.createenchantmentindustry): a plain version of the members this project calls.
package plus.dragons.createenchantmentindustry.common.processing.enchanter;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** The enchanter's value box: the level it enchants at, its template and the enchantments it would give. */
public class EnchanterBehaviour extends ScrollValueBehaviour {
    /** Experience in mB a level costs. */
    private static final int COST_PER_LEVEL = 10;

    public final Enchanting enchanting = new Enchanting();
    private ItemStack template = ItemStack.EMPTY;

    public EnchanterBehaviour(SmartBlockEntity be) {
        super(be);
    }

    public ItemStack getTemplate() {
        return template;
    }

    /** An item with no enchantments yet can be enchanted. */
    public boolean canProcess(ItemStack stack) {
        return !stack.isEmpty() && stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    /** The experience the previewed enchantments cost at the set level. */
    public int getExperienceCost() {
        return enchanting.getPreviewEnchantments().isEmpty() ? 0 : getValue() * COST_PER_LEVEL;
    }

    /** The enchantments chosen for the held item; the stand-in chooses none. */
    public static class Enchanting {
        private final List<EnchantmentInstance> preview = new ArrayList<>();

        public List<EnchantmentInstance> getPreviewEnchantments() {
            return preview;
        }
    }
}
