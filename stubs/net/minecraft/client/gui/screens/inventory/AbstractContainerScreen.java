// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The screen of an open container, over the client's copy of its menu, drawn at the game's size and
 * place (176 by 166, centred): a click on a slot goes to the server's menu, whose changes come back.
 */
public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    public AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawString(font, title, leftPos + 8, topPos + 6, 0x404040, false);
        graphics.drawString(font, Component.translatable("container.inventory"), leftPos + 8, topPos + imageHeight - 94, 0x404040, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (int index = 0; index < menu.slots.size(); index++) {
            Slot slot = menu.slots.get(index);
            // A slot is hit only within its 16 pixels here; Minecraft also counts a one-pixel
            // border around each slot.
            if (mouseX >= leftPos + slot.x && mouseX < leftPos + slot.x + 16 && mouseY >= topPos + slot.y && mouseY < topPos + slot.y + 16) {
                int clicked = index;
                int containerId = menu.containerId;
                ClickType type = hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP;
                PacketDistributor.queueToServer(() -> {
                    ServerPlayer player = PacketDistributor.connected;
                    if (player.containerMenu != null && player.containerMenu.containerId == containerId) {
                        player.containerMenu.clicked(clicked, button, type, player);
                        player.containerMenu.broadcastChanges();
                    }
                });
                return true;
            }
        }
        // Minecraft drops the carried item on a click outside the window; this stub only passes
        // such clicks to the widgets.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        PacketDistributor.queueToServer(() -> PacketDistributor.connected.closeContainer());
        super.onClose();
    }
}
