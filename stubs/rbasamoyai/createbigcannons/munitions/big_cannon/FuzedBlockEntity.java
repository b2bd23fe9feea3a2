// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.munitions.big_cannon;

import com.simibubi.create.foundation.blockEntity.SyncedBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A shell: the fuze in its nose and the tracer in its base. */
public class FuzedBlockEntity extends SyncedBlockEntity {
    private ItemStack fuze = ItemStack.EMPTY;
    private ItemStack tracer = ItemStack.EMPTY;

    public FuzedBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public ItemStack getFuze() {
        return fuze;
    }

    public void setFuze(ItemStack fuze) {
        this.fuze = fuze;
        notifyUpdate();
    }

    public ItemStack getTracer() {
        return tracer;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (!fuze.isEmpty()) tag.put("Fuze", fuze.save(registries));
        if (!tracer.isEmpty()) tag.put("Tracer", tracer.save(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        fuze = ItemStack.parseOptional(registries, tag.getCompound("Fuze"));
        tracer = ItemStack.parseOptional(registries, tag.getCompound("Tracer"));
    }
}
