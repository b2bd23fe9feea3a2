// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

/** The four lines and colour of one side of a sign; every change makes a new value. */
public class SignText {
    /**
     * Every default SignText uses this one array for both its lines and its filtered lines,
     * whereas Minecraft builds fresh empty arrays each time; setMessage clones before writing, so
     * the shared array is not changed.
     */
    private static final Component[] EMPTY_LINES = {
        Component.literal(""), Component.literal(""), Component.literal(""), Component.literal("")};

    private final Component[] messages;
    private final Component[] filteredMessages;
    private final DyeColor color;
    private final boolean hasGlowingText;

    public SignText() {
        this(EMPTY_LINES, EMPTY_LINES, DyeColor.BLACK, false);
    }

    public SignText(Component[] messages, Component[] filteredMessages, DyeColor color, boolean hasGlowingText) {
        this.messages = messages;
        this.filteredMessages = filteredMessages;
        this.color = color;
        this.hasGlowingText = hasGlowingText;
    }

    public Component getMessage(int line, boolean filtered) {
        return (filtered ? filteredMessages : messages)[line];
    }

    public SignText setMessage(int line, Component message) {
        Component[] lines = messages.clone();
        Component[] filtered = filteredMessages.clone();
        lines[line] = message;
        filtered[line] = message;
        return new SignText(lines, filtered, color, hasGlowingText);
    }

    public DyeColor getColor() {
        return color;
    }

    public SignText setColor(DyeColor color) {
        return color == this.color ? this : new SignText(messages, filteredMessages, color, hasGlowingText);
    }
}
