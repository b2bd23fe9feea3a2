// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content.sequencedpulsegenerator;

import com.hlysine.create_connected.content.sequencedpulsegenerator.instructions.Instruction;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;
import java.util.Vector;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A sequenced pulse generator: a rising redstone input starts its program from the first instruction,
 * and it sends the signal of the output it is at.
 */
public class SequencedPulseGeneratorBlockEntity extends SmartBlockEntity {
    protected Vector<Instruction> instructions = Instruction.deserializeAll(defaultProgram());
    protected int currentInstruction = -1;
    private int ticksLeft;
    private int currentSignal;
    private int currentInput;

    public SequencedPulseGeneratorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** One second of full signal, then the end. */
    private static ListTag defaultProgram() {
        ListTag program = new ListTag();
        for (String id : new String[] {"output", "end"}) {
            CompoundTag tag = new CompoundTag();
            tag.putString("ID", id);
            program.add(tag);
        }
        return program;
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide) return;
        int input = level.getBestNeighborSignal(worldPosition);
        if (isIdle() && input > 0 && currentInput == 0 && !instructions.isEmpty()) {
            currentInstruction = 0;
            ticksLeft = instructions.get(0).getParam();
        }
        currentInput = input;
        int signal = 0;
        if (!isIdle()) {
            Instruction instruction = instructions.get(currentInstruction);
            switch (instruction.getId()) {
                case "output" -> {
                    signal = instruction.getSignal();
                    if (--ticksLeft <= 0) next(currentInstruction + 1);
                }
                case "loop" -> next(0);
                default -> currentInstruction = -1;
            }
        }
        setSignal(signal);
    }

    /** Goes to the instruction at index, or stops past the last one. */
    private void next(int index) {
        currentInstruction = index < instructions.size() ? index : -1;
        if (currentInstruction >= 0) ticksLeft = instructions.get(index).getParam();
    }

    private void setSignal(int signal) {
        if (signal == currentSignal) return;
        currentSignal = signal;
        level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
        notifyUpdate();
    }

    public boolean isIdle() {
        return currentInstruction < 0;
    }

    public int getCurrentSignal() {
        return currentSignal;
    }

    public int getCurrentInput() {
        return currentInput;
    }

    /** Stops the program; the next rising input starts it from the first instruction. */
    public void reset() {
        currentInstruction = -1;
        ticksLeft = 0;
        setSignal(0);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.put("Instructions", Instruction.serializeAll(instructions));
        tag.putInt("CurrentInstruction", currentInstruction);
        tag.putInt("TicksLeft", ticksLeft);
        tag.putInt("Signal", currentSignal);
        tag.putInt("Input", currentInput);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        instructions = Instruction.deserializeAll(tag.getList("Instructions", Tag.TAG_COMPOUND));
        currentInstruction = tag.getInt("CurrentInstruction");
        ticksLeft = tag.getInt("TicksLeft");
        currentSignal = tag.getInt("Signal");
        currentInput = tag.getInt("Input");
        super.read(tag, registries, clientPacket);
    }
}
