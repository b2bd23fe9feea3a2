// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.blockentity.networking;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;
import appeng.blockentity.grid.AENetworkedBlockEntity;
import appeng.core.definitions.AEBlockEntities;
import appeng.me.Grid;

import it.unimi.dsi.fastutil.objects.Object2LongMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The controller: each tick it forms the grid of the blocks it reaches. The stand-in has no storage
 * cells or drives, so the grid's storage is kept here, holding what is put in it.
 */
public class ControllerBlockEntity extends AENetworkedBlockEntity {
    private final KeyCounter stored = new KeyCounter();
    private final MEStorage storage = new MEStorage() {
        @Override
        public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
            if (mode == Actionable.MODULATE && amount > 0) {
                stored.add(what, amount);
                setChanged();
            }
            return Math.max(0, amount);
        }

        @Override
        public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
            long taken = Math.max(0, Math.min(amount, stored.get(what)));
            if (mode == Actionable.MODULATE && taken > 0) {
                stored.add(what, -taken);
                setChanged();
            }
            return taken;
        }

        @Override
        public KeyCounter getAvailableStacks() {
            KeyCounter copy = new KeyCounter();
            copy.addAll(stored);
            return copy;
        }
    };

    public ControllerBlockEntity(BlockPos pos, BlockState state) {
        super(AEBlockEntities.CONTROLLER.get(), pos, state);
    }

    public MEStorage getStorage() {
        return storage;
    }

    @Override
    public double getIdlePowerUsage() {
        return 3;
    }

    public void serverTick() {
        Grid.form(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag items = new ListTag();
        for (Object2LongMap.Entry<AEKey> entry : stored) {
            if (!(entry.getKey() instanceof AEItemKey item)) continue;
            CompoundTag saved = (CompoundTag) item.toStack().save(registries);
            saved.putInt("Amount", (int) Math.min(Integer.MAX_VALUE, entry.getLongValue()));
            items.add(saved);
        }
        tag.put("Items", items);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag items = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag saved = items.getCompound(i);
            stored.add(AEItemKey.of(ItemStack.parseOptional(registries, saved)), saved.getInt("Amount"));
        }
    }
}
