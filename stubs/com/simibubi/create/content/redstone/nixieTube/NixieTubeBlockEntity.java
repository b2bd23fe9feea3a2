// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.redstone.nixieTube;

import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
        // Flattens the stored JSON to bare text, so styling and any translatable or score parts
        // are lost. Create instead deserializes the whole component, style included.
        return customText == null ? Component.empty() : Component.literal(plainText(customText));
    }

    /** The text of a component in JSON: a string, an array of components, or an object with its "text" and "extra". */
    private static String plainText(String json) {
        StringBuilder out = new StringBuilder();
        appendText(JsonParser.parseString(json), out);
        return out.toString();
    }

    private static void appendText(JsonElement component, StringBuilder out) {
        if (component.isJsonPrimitive()) {
            out.append(component.getAsString());
        } else if (component.isJsonArray()) {
            component.getAsJsonArray().forEach(part -> appendText(part, out));
        } else if (component.isJsonObject()) {
            JsonObject object = component.getAsJsonObject();
            if (object.has("text")) {
                out.append(object.get("text").getAsString());
            }
            if (object.has("extra")) {
                appendText(object.get("extra"), out);
            }
        }
    }
}
