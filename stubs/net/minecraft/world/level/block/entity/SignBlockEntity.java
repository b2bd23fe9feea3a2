// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();
    private boolean waxed;

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SIGN, pos, state);
    }

    /** The front's four lines, as plain text. */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Only the front lines are stored, as plain strings; unlike Minecraft, back text, colour,
        // glow and the waxed flag are not saved, so a reload loses them.
        ListTag messages = new ListTag();
        for (int line = 0; line < 4; line++) {
            messages.add(StringTag.valueOf(frontText.getMessage(line, false).getString()));
        }
        CompoundTag front = new CompoundTag();
        front.put("messages", messages);
        tag.put("front_text", front);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag messages = tag.getCompound("front_text").getList("messages", 8);
        for (int line = 0; line < messages.size() && line < 4; line++) {
            frontText = frontText.setMessage(line, Component.literal(messages.getString(line)));
        }
    }

    public SignText getFrontText() {
        return frontText;
    }

    public boolean setText(SignText text, boolean front) {
        if (front) {
            frontText = text;
        } else {
            backText = text;
        }
        setChanged();
        return true;
    }

    public boolean setWaxed(boolean waxed) {
        if (this.waxed == waxed) {
            return false;
        }
        this.waxed = waxed;
        setChanged();
        return true;
    }
}
