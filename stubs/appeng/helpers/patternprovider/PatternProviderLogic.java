// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.helpers.patternprovider;

import appeng.blockentity.crafting.MolecularAssemblerBlockEntity;
import appeng.blockentity.crafting.PatternProviderBlockEntity;
import appeng.core.definitions.AEItems;
import appeng.crafting.EncodedCraftingPattern;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.items.ItemStackHandler;

/** A pattern provider's slots of patterns; its crafting patterns craft while a molecular assembler touches it. */
public class PatternProviderLogic {
    private final PatternProviderBlockEntity host;
    private final ItemStackHandler patternInventory;

    public PatternProviderLogic(PatternProviderBlockEntity host) {
        this.host = host;
        patternInventory = new ItemStackHandler(9) {
            @Override
            protected void onContentsChanged(int slot) {
                host.setChanged();
            }
        };
    }

    public ItemStackHandler getPatternInv() {
        return patternInventory;
    }

    /** The crafting patterns it holds, none without a molecular assembler beside it. */
    public List<EncodedCraftingPattern> getAvailablePatterns() {
        List<EncodedCraftingPattern> patterns = new ArrayList<>();
        boolean assembler = false;
        for (Direction side : Direction.values())
            assembler |= host.getLevel().getBlockEntity(host.getBlockPos().relative(side)) instanceof MolecularAssemblerBlockEntity;
        for (int slot = 0; assembler && slot < patternInventory.getSlots(); slot++) {
            EncodedCraftingPattern pattern = patternInventory.getStackInSlot(slot).get(AEItems.ENCODED_CRAFTING_PATTERN.get());
            if (pattern != null) patterns.add(pattern);
        }
        return patterns;
    }
}
