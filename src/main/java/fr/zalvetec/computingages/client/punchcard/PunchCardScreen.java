/*
 * Client screen for punching holes into a card grid and sending the result to the server. The
 * constructor copies the card's data and label from the held stack, init lays out the label box
 * and buttons, and mouse clicks and drags replace data with a new value for each edited cell.
 * render reads data each frame to draw the holes, the hover outline and each row's decoded digits.
 * Punch sends the block position, a flag for the off hand, the data and the label in one packet,
 * then closes the screen.
 */
package fr.zalvetec.computingages.client.punchcard;

import fr.zalvetec.computingages.content.punchcard.PunchCardData;
import fr.zalvetec.computingages.content.punchcard.PunchCardEditPacket;
import fr.zalvetec.computingages.content.punchcard.PunchCardItem;
import fr.zalvetec.computingages.foundation.CALang;
import fr.zalvetec.computingages.registry.CADataComponents;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class PunchCardScreen extends Screen {

    private static final int CELL_W = 11;
    private static final int CELL_H = 12;
    private static final int GROUP_GAP = 6;

    private static final int CARD_W = 270;
    private static final int CARD_H = 178;

    /**
     * Indexed by side, 0 to 3; each name is appended to a translation key and labels a group of
     * four columns.
     */
    private static final String[] SIDES = {"front", "right", "back", "left"};

    private final BlockPos punch;
    private final InteractionHand hand;
    private final String initialLabel;
    /**
     * Reassigned on every edit and by Clear, so it always holds the current grid that render draws
     * and submit sends.
     */
    private PunchCardData data;
    private EditBox label;
    /**
     * Set by init from the screen size; every cell and widget position is an offset from left and
     * top.
     */
    private int left;
    private int top;
    /** What value (hole vs no hole) a drag paints, fixed by the first cell clicked. */
    private Boolean dragValue;

    public PunchCardScreen(BlockPos punch, InteractionHand hand, ItemStack card) {
        super(CALang.translateDirect("gui.card_punch.title"));
        this.punch = punch;
        this.hand = hand;
        this.data = PunchCardItem.getData(card);
        String existing = card.get(CADataComponents.LABEL.get());
        this.initialLabel = existing == null ? "" : existing;
    }

    @Override
    protected void init() {
        left = (width - CARD_W) / 2;
        // Leave room under the card for the label box and buttons.
        top = (height - CARD_H - 40) / 2;

        // init runs again when the screen is rebuilt, for example on a resize, so text typed into
        // the old box is carried into the new one. initialLabel is used only on the first run.
        String labelText = label == null ? initialLabel : label.getValue();
        label = new EditBox(font, left, top + CARD_H + 8, 140, 18, CALang.translateDirect("gui.card_punch.label"));
        label.setMaxLength(32);
        label.setValue(labelText);
        label.setHint(CALang.translateDirect("gui.card_punch.label"));
        addRenderableWidget(label);

        addRenderableWidget(Button.builder(CALang.translateDirect("gui.card_punch.punch"), b -> submit())
            .bounds(left + 146, top + CARD_H + 7, 70, 20).build());
        // Clear swaps in PunchCardData.EMPTY without sending anything, so the card itself is
        // unchanged until Punch is pressed.
        addRenderableWidget(Button.builder(CALang.translateDirect("gui.card_punch.clear"), b -> data = PunchCardData.EMPTY)
            .bounds(left + 220, top + CARD_H + 7, 50, 20).build());
    }

    private void submit() {
        PacketDistributor.sendToServer(
            new PunchCardEditPacket(punch, hand == InteractionHand.OFF_HAND, data, label.getValue()));
        onClose();
    }

    /**
     * Bit index of a column: within each group of four columns the order is reversed,
     * so the leftmost column of a group is the digit's high bit.
     */
    private static int bitOf(int column) {
        // Example: column 5 is in group 1, position 1, giving 4 + 2 = bit 6. Column 0 maps to bit
        // 3 and column 3 to bit 0.
        return (column / 4) * 4 + (3 - column % 4);
    }

    private int cellX(int column) {
        // Each group of four columns adds GROUP_GAP. Column 5 is at left + 22 + 55 + 6 = left +
        // 83.
        return left + 22 + column * CELL_W + (column / 4) * GROUP_GAP;
    }

    private int cellY(int row) {
        return top + 26 + row * CELL_H;
    }

    /** The cell under the mouse, as {row, column}, or null between cells. */
    private int[] cellAt(double mouseX, double mouseY) {
        for (int row = 0; row < PunchCardData.ROWS; row++) {
            for (int column = 0; column < PunchCardData.COLUMNS; column++) {
                int x = cellX(column);
                int y = cellY(row);
                // The hit box is one pixel smaller than the cell in each direction, so the gaps
                // between cells and between groups return null.
                if (mouseX >= x && mouseX < x + CELL_W - 1 && mouseY >= y && mouseY < y + CELL_H - 1) {
                    return new int[] { row, column };
                }
            }
        }
        return null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int[] cell = cellAt(mouseX, mouseY);
        if (cell != null) {
            // A drag paints the value of the cell it started on, which lets a column of
            // holes be drawn in one stroke.
            dragValue = !data.hole(cell[0], bitOf(cell[1]));
            // The first click always toggles its cell, because dragValue is the inverse of the
            // hole it found.
            data = data.withHole(cell[0], bitOf(cell[1]), dragValue);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        int[] cell = cellAt(mouseX, mouseY);
        // A drag that started outside the grid has a null dragValue and falls through, so it never
        // paints cells.
        if (cell != null && dragValue != null) {
            data = data.withHole(cell[0], bitOf(cell[1]), dragValue);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Reset on every release so the next drag must start with a click on a cell.
        dragValue = null;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        graphics.fill(left, top, left + CARD_W, top + CARD_H, 0xFFE9DFC1);
        graphics.fill(left, top, left + 10, top + 10, 0xFF101010);
        graphics.renderOutline(left, top, CARD_W, CARD_H, 0xFF8F8466);
        graphics.drawString(font, title, left + 14, top + 3, 0xFF5A5038, false);

        // One label per side, over the four columns it covers.
        for (int side = 0; side < 4; side++) {
            int x = cellX(side * 4);
            graphics.drawString(font, CALang.translateDirect("gui.card_punch.side." + SIDES[side]), x, top + 13, 0xFF7A6C48, false);
        }

        // Hover is recomputed from the mouse position on each frame instead of being stored.
        int[] hovered = cellAt(mouseX, mouseY);
        for (int row = 0; row < PunchCardData.ROWS; row++) {
            int y = cellY(row);

            // Row number.
            graphics.drawString(font, String.valueOf(row + 1), left + 4, y + 2, 0xFF9C8F6B, false);

            for (int column = 0; column < PunchCardData.COLUMNS; column++) {
                int x = cellX(column);
                boolean hole = data.hole(row, bitOf(column));
                boolean over = hovered != null && hovered[0] == row && hovered[1] == column;

                if (hole) {
                    graphics.fill(x + 2, y + 1, x + CELL_W - 3, y + CELL_H - 2, 0xFF1E1E1E);
                } else {
                    // An unpunched cell shows its place value within the digit.
                    graphics.drawString(font, String.valueOf(8 >> column % 4), x + 2, y + 2,
                        over ? 0xFF3A6EA5 : 0xFFC7BB98, false);
                }
                if (over) {
                    graphics.renderOutline(x + 1, y, CELL_W - 2, CELL_H - 1, 0xFF3A6EA5);
                }
            }

            // Decoded digits, so a strip of holes can be read without counting them.
            StringBuilder digits = new StringBuilder();
            for (int side = 0; side < 4; side++) {
                // Each side's strength is printed as one uppercase hex digit, so a row can read "A
                // 0 F 3".
                digits.append(side == 0 ? "" : " ").append(Integer.toHexString(data.strength(row, side)).toUpperCase());
            }
            // Placed just right of column 15, the last column of the fourth side group.
            graphics.drawString(font, digits.toString(), cellX(15) + CELL_W + 4, y + 2, 0xFF5A5038, false);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running in singleplayer while the screen is open.
        return false;
    }
}
