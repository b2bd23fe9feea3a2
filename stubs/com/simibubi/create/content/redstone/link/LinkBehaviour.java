// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.redstone.link;

import com.simibubi.create.Create;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** The two frequency items of a redstone link and its place in the link network. */
public class LinkBehaviour extends BlockEntityBehaviour implements IRedstoneLinkable {
    public static final BehaviourType<LinkBehaviour> TYPE = new BehaviourType<>("link");

    Frequency frequencyFirst = Frequency.EMPTY;
    Frequency frequencyLast = Frequency.EMPTY;
    private int transmitted;
    private int received;
    private boolean listening;

    public LinkBehaviour(SmartBlockEntity be, boolean listening) {
        super(be);
        this.listening = listening;
    }

    public Couple<Frequency> getNetworkKey() {
        return Couple.create(frequencyFirst, frequencyLast);
    }

    public void setFrequency(boolean first, ItemStack stack) {
        boolean joined = getWorld() != null && !getWorld().isClientSide();
        if (joined) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(getWorld(), this);
        }
        if (first) {
            frequencyFirst = Frequency.of(stack);
        } else {
            frequencyLast = Frequency.of(stack);
        }
        if (joined) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(getWorld(), this);
        }
        blockEntity.sendData();
    }

    @Override
    public int getTransmittedStrength() {
        return listening ? 0 : transmitted;
    }

    @Override
    public void setReceivedStrength(int power) {
        received = power;
    }

    @Override
    public boolean isListening() {
        return listening;
    }

    @Override
    public boolean isAlive() {
        return !blockEntity.isRemoved() && getWorld() != null && getWorld().getBlockEntity(getPos()) == blockEntity;
    }

    @Override
    public BlockPos getLocation() {
        return getPos();
    }

    @Override
    public void initialize() {
        if (getWorld() != null && !getWorld().isClientSide()) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(getWorld(), this);
        }
    }

    @Override
    public void unload() {
        if (getWorld() != null && !getWorld().isClientSide()) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(getWorld(), this);
        }
    }

    @Override
    public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        if (!frequencyFirst.getStack().isEmpty()) {
            nbt.put("FrequencyFirst", frequencyFirst.getStack().save(registries));
        }
        if (!frequencyLast.getStack().isEmpty()) {
            nbt.put("FrequencyLast", frequencyLast.getStack().save(registries));
        }
    }

    @Override
    public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        frequencyFirst = Frequency.of(ItemStack.parseOptional(registries, nbt.getCompound("FrequencyFirst")));
        frequencyLast = Frequency.of(ItemStack.parseOptional(registries, nbt.getCompound("FrequencyLast")));
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }
}
