// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content.dashboard;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;

/** A dashboard: the text it shows, four lines in one colour. */
public class DashboardBlockEntity extends SmartBlockEntity {
    private static final int LINES = 4;

    private SignText text = new SignText().setColor(DyeColor.WHITE);

    public DashboardBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public SignText getText() {
        return text;
    }

    public void setText(SignText text) {
        this.text = text;
        notifyUpdate();
    }

    public void setLine(int line, Component message) {
        setText(text.setMessage(line, message));
    }

    public void clearText() {
        setText(new SignText().setColor(text.getColor()));
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putString("Color", text.getColor().getName());
        for (int i = 0; i < LINES; i++) tag.putString("Line" + (i + 1), text.getMessage(i, false).getString());
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        SignText read = new SignText().setColor(DyeColor.byName(tag.getString("Color"), DyeColor.BLACK));
        for (int i = 0; i < LINES; i++) read = read.setMessage(i, Component.literal(tag.getString("Line" + (i + 1))));
        text = read;
        super.read(tag, registries, clientPacket);
    }
}
