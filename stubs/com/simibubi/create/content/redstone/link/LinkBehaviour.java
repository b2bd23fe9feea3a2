// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.redstone.link;

import com.simibubi.create.Create;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

/**
 * The two frequency items of a redstone link and its place in the link network: a transmitter sends
 * what its block entity gives, a receiver hands its block entity what the network sends it.
 */
public class LinkBehaviour extends BlockEntityBehaviour implements IRedstoneLinkable {
    public static final BehaviourType<LinkBehaviour> TYPE = new BehaviourType<>("link");

    Frequency frequencyFirst = Frequency.EMPTY;
    Frequency frequencyLast = Frequency.EMPTY;
    private final IntSupplier transmission;
    private final IntConsumer signalCallback;
    private boolean listening;

    public LinkBehaviour(SmartBlockEntity be, boolean listening, IntSupplier transmission, IntConsumer signalCallback) {
        super(be);
        this.listening = listening;
        this.transmission = transmission;
        this.signalCallback = signalCallback;
    }

    /** Turns the link into a receiver or a transmitter, and tells its network. */
    public void setListening(boolean listening) {
        this.listening = listening;
        signalCallback.accept(0);
        notifySignalChange();
    }

    /** The transmitted signal changed: the network's receivers hear it. */
    public void notifySignalChange() {
        if (getWorld() != null && !getWorld().isClientSide()) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(getWorld(), this);
        }
    }

    /**
     * Whether the hit point is on the first or the last frequency slot of the link's front face: the
     * first lies on the north half of a link facing up or down, else on the upper half.
     */
    public boolean testHit(boolean first, Vec3 hit) {
        BlockState state = blockEntity.getBlockState();
        Direction facing = state.hasProperty(BlockStateProperties.FACING) ? state.getValue(BlockStateProperties.FACING)
                : Direction.UP;
        Direction toFirst = facing.getAxis().isVertical() ? Direction.NORTH : Direction.UP;
        Vec3 local = hit.subtract(Vec3.atCenterOf(getPos()));
        double along = local.x * toFirst.getStepX() + local.y * toFirst.getStepY() + local.z * toFirst.getStepZ();
        return first ? along >= 0.125 : along <= -0.125;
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
        return listening ? 0 : transmission.getAsInt();
    }

    @Override
    public void setReceivedStrength(int power) {
        if (listening) {
            signalCallback.accept(power);
        }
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
