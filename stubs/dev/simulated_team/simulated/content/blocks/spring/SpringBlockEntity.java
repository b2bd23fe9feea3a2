// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.spring;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.companion.SubLevelAccess;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** One spring of a pair: its partner, which of the two leads, and the length both want, from 1 to 9 blocks. */
public class SpringBlockEntity extends SmartBlockEntity {
    private static final double MIN_LENGTH = 1;
    private static final double MAX_LENGTH = 9;
    protected double desiredLength = 2;
    protected BlockPos partnerPos;
    private SubLevelAccess partnerSubLevel;
    private boolean controller;

    public SpringBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public void setController(boolean controller) {
        this.controller = controller;
        setChanged();
    }

    /** The partner's position, and the sub-level it stands in (null for the level itself). */
    public void setPartnerPos(BlockPos partnerPos, SubLevelAccess partnerSubLevel) {
        this.partnerPos = partnerPos;
        this.partnerSubLevel = partnerSubLevel;
        setChanged();
    }

    public void setDesiredLength(double length) {
        desiredLength = Math.max(MIN_LENGTH, Math.min(MAX_LENGTH, length));
        setChanged();
    }

    /** The partner, when it has this spring as its own partner. */
    public SpringBlockEntity getPairedSpring() {
        return partnerPos != null && level.getBlockEntity(partnerPos) instanceof SpringBlockEntity partner
                && worldPosition.equals(partner.partnerPos) ? partner : null;
    }

    /** Changes the length of both springs by the difference; the reason when it cannot. */
    public String tryChangeLengthOrError(Level level, double difference) {
        SpringBlockEntity partner = getPairedSpring();
        if (partner == null) return "The spring has no partner";
        setDesiredLength(desiredLength + difference);
        partner.setDesiredLength(desiredLength);
        return null;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putFloat("DesiredLength", (float) desiredLength);
        tag.putBoolean("Controller", controller);
        if (partnerPos != null) tag.putIntArray("Partner", new int[]{partnerPos.getX(), partnerPos.getY(), partnerPos.getZ()});
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        desiredLength = tag.contains("DesiredLength") ? tag.getFloat("DesiredLength") : desiredLength;
        controller = tag.getBoolean("Controller");
        int[] partner = tag.getIntArray("Partner");
        partnerPos = partner.length == 3 ? new BlockPos(partner[0], partner[1], partner[2]) : null;
        super.read(tag, registries, clientPacket);
    }
}
