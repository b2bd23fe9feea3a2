// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.redstone.nixieTube;

import java.util.List;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The text a nixie tube shows. */
public class NixieTubeBlockEntity extends SmartBlockEntity {
    protected String customText;
    protected int nixieIndex;

    public NixieTubeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    /** Shows the text given as a component in JSON, from the given tube of its row. */
    public void displayCustomText(String tagElement, int nixiePositionInRow) {
        customText = tagElement;
        nixieIndex = nixiePositionInRow;
        notifyUpdate();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        if (customText != null) {
            tag.putString("CustomText", customText);
            tag.putInt("CustomTextIndex", nixieIndex);
        }
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        customText = tag.contains("CustomText") ? tag.getString("CustomText") : null;
        nixieIndex = tag.getInt("CustomTextIndex");
    }

    public MutableComponent getFullText() {
        return customText == null ? Component.empty() : Component.literal(plainText(customText));
    }

    /** The concatenated "text" values of a component in JSON. */
    private static String plainText(String json) {
        StringBuilder out = new StringBuilder();
        int at = 0;
        while ((at = json.indexOf("\"text\"", at)) >= 0) {
            int start = json.indexOf('"', json.indexOf(':', at) + 1);
            if (start < 0) {
                break;
            }
            int i = start + 1;
            for (; i < json.length() && json.charAt(i) != '"'; i++) {
                char c = json.charAt(i);
                if (c == '\\' && i + 1 < json.length()) {
                    c = json.charAt(++i);
                }
                out.append(c);
            }
            at = i + 1;
        }
        return out.toString();
    }
}
