// Stand-in for Create Crafts & Additions (com.mrh0.createaddition): a plain version of the members this project calls.
package com.mrh0.createaddition.blocks.digital_adapter;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The digital adapter: sixteen lines of text a computer writes, and the line its cursor is on, from 1. */
public class DigitalAdapterBlockEntity extends SmartBlockEntity {
    private static final int LINES = 16;

    private final List<Component> textLines = new ArrayList<>(Collections.nCopies(LINES, Component.empty()));
    private int line = 1;

    public DigitalAdapterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public int getLine() {
        return line;
    }

    /** Moves the cursor to the line, back to the first past the last; returns where it went. */
    public int setLine(int line) {
        this.line = line < 1 || line > LINES ? 1 : line;
        return this.line;
    }

    public void incrementLine() {
        setLine(line + 1);
    }

    public void setTextLine(int line, Component component) {
        textLines.set(Math.max(1, Math.min(LINES, line)) - 1, component);
        notifyUpdate();
    }

    public void clearLine(int line) {
        setTextLine(line, Component.empty());
    }

    public void clearAll() {
        Collections.fill(textLines, Component.empty());
        line = 1;
        notifyUpdate();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("Line", line);
        for (int i = 0; i < LINES; i++) if (!textLines.get(i).getString().isEmpty()) tag.putString("Text" + (i + 1), textLines.get(i).getString());
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        line = Math.max(1, tag.getInt("Line"));
        for (int i = 0; i < LINES; i++) textLines.set(i, Component.literal(tag.getString("Text" + (i + 1))));
        super.read(tag, registries, clientPacket);
    }
}
