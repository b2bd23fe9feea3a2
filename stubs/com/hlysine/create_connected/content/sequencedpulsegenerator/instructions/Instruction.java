// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content.sequencedpulsegenerator.instructions;

import java.util.Vector;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * One step of a sequenced pulse generator's program: output sends its signal for its value in ticks,
 * end stops the program and loop starts it again.
 */
public class Instruction {
    /** The values an instruction's parameter allows. */
    public record ParamConfig(int minValue, int maxValue) {
    }

    protected final String id;
    public final ParamConfig paramConfig;
    public final boolean hasSignal;
    public final boolean terminal;
    protected int param;
    protected int signal;

    protected Instruction(String id, ParamConfig paramConfig, int param, boolean hasSignal, int signal, boolean terminal) {
        this.id = id;
        this.paramConfig = paramConfig;
        this.param = param;
        this.hasSignal = hasSignal;
        this.signal = signal;
        this.terminal = terminal;
    }

    /** A new instruction of this type with its defaults, or null for a type there is not. */
    public static Instruction create(String id) {
        return switch (id) {
            case "output" -> new Instruction(id, new ParamConfig(1, 1200), 20, true, 15, false);
            case "end", "loop" -> new Instruction(id, null, 0, false, 0, true);
            default -> null;
        };
    }

    public String getId() {
        return id;
    }

    public int getParam() {
        return param;
    }

    public int getSignal() {
        return signal;
    }

    /** The instructions the tag lists by ID, Value and Signal; unknown types are left out. */
    public static Vector<Instruction> deserializeAll(ListTag list) {
        Vector<Instruction> instructions = new Vector<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = (CompoundTag) list.get(i);
            Instruction instruction = create(tag.getString("ID"));
            if (instruction == null) continue;
            if (tag.contains("Value")) instruction.param = tag.getInt("Value");
            if (tag.contains("Signal")) instruction.signal = tag.getInt("Signal");
            instructions.add(instruction);
        }
        return instructions;
    }

    public static ListTag serializeAll(Vector<Instruction> instructions) {
        ListTag list = new ListTag();
        for (Instruction instruction : instructions) {
            CompoundTag tag = new CompoundTag();
            tag.putString("ID", instruction.id);
            tag.putInt("Value", instruction.param);
            tag.putInt("Signal", instruction.signal);
            list.add(tag);
        }
        return list;
    }
}
