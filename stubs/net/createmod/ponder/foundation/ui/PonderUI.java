// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.foundation.ui;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.createmod.ponder.foundation.PonderStoryBoardEntry;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** The screen playing the scenes of an item one after the other, showing each one's title and texts. */
public class PonderUI extends net.minecraft.client.gui.screens.Screen {
    private final ItemStack stack;
    private final List<PonderScene> scenes = new ArrayList<>();
    private int index;

    protected PonderUI(ItemStack stack) {
        super(Component.empty());
        this.stack = stack;
        for (PonderStoryBoardEntry entry : PonderIndex.getStoryBoards(BuiltInRegistries.ITEM.getKey(stack.getItem())))
            scenes.add(new PonderScene(entry));
        if (!scenes.isEmpty()) scenes.getFirst().begin();
    }

    public static PonderUI of(ItemStack item) {
        return new PonderUI(item);
    }

    public ItemStack getStack() {
        return stack;
    }

    /** The scene plays on; once it is over, the next one begins. */
    @Override
    public void tick() {
        if (isFinished()) return;
        scenes.get(index).tick();
        if (scenes.get(index).isFinished() && ++index < scenes.size()) scenes.get(index).begin();
    }

    /** Whether every scene has played to its end. */
    public boolean isFinished() {
        return index >= scenes.size();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (isFinished()) return;
        int y = 10;
        for (String text : scenes.get(index).texts()) {
            graphics.drawString(font, text, 10, y, 0xFFFFFFFF, false);
            y += 12;
        }
    }
}
