/*
 * Holds one panel's place in its wall: its offset from the wall's bottom corner, the wall's size,
 * and the computer position, which only the origin panel keeps. MonitorGroups.recompute writes
 * these through setGroup. The block's click handling and MonitorGroups.computerOf read them back.
 * The values are saved and synced through NBT, and the render box grows with the wall so the image
 * can be drawn beyond this block.
 */
package fr.zalvetec.computingages.content.computer.monitor;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** What one panel knows about the wall it is part of: where it stands in the rectangle, how big
 *  the rectangle is, and, on the origin panel, which computer the wall shows. */
public class MonitorBlockEntity extends SmartBlockEntity {
    /**
     * Offsets of this panel from the wall's origin, in blocks along the wall and up it.
     */
    private int groupX;
    private int groupY;
    /**
     * A fresh panel counts as a 1 by 1 wall of its own.
     */
    private int groupWidth = 1;
    private int groupHeight = 1;
    /**
     * Null on every panel but the origin, and on an origin with no computer touching the wall.
     */
    private BlockPos computer;

    public MonitorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    public boolean isOrigin() {
        return groupX == 0 && groupY == 0;
    }

    public int getGroupX() {
        return groupX;
    }

    public int getGroupY() {
        return groupY;
    }

    public int getGroupWidth() {
        return groupWidth;
    }

    public int getGroupHeight() {
        return groupHeight;
    }

    public BlockPos getComputer() {
        return computer;
    }

    void setGroup(int x, int y, int width, int height, BlockPos computer) {
        // Every panel is set again on each regroup, so saving and syncing happen only when a value
        // actually differs.
        boolean changed = x != groupX || y != groupY || width != groupWidth || height != groupHeight
                || !java.util.Objects.equals(computer, this.computer);
        groupX = x;
        groupY = y;
        groupWidth = width;
        groupHeight = height;
        this.computer = computer;
        if (changed) {
            setChanged();
            sendData();
        }
    }

    @Override
    protected AABB createRenderBoundingBox() {
        // The box is widened in every direction by the larger wall side plus one; an 8 by 6 wall
        // reaches 9 blocks out, enough to cover the whole wall from any panel.
        return new AABB(worldPosition).inflate(Math.max(groupWidth, groupHeight) + 1);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putInt("GroupX", groupX);
        tag.putInt("GroupY", groupY);
        tag.putInt("GroupW", groupWidth);
        tag.putInt("GroupH", groupHeight);
        // The key is left out when there is no computer, and read then maps the missing key back
        // to null.
        if (computer != null) tag.put("Computer", NbtUtils.writeBlockPos(computer));
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        groupX = tag.getInt("GroupX");
        groupY = tag.getInt("GroupY");
        // A missing or zero size reads back as 1, which keeps pointUnder from working with an
        // empty wall.
        groupWidth = Math.max(1, tag.getInt("GroupW"));
        groupHeight = Math.max(1, tag.getInt("GroupH"));
        computer = NbtUtils.readBlockPos(tag, "Computer").orElse(null);
        // The cached box must be rebuilt after a sync because the wall's size may have changed.
        invalidateRenderBoundingBox();
    }
}
