package fr.zalvetec.computingages.client.computer;

import fr.zalvetec.computingages.content.computer.ComputerHost;
import fr.zalvetec.computingages.content.computer.ComputerTier;
import fr.zalvetec.computingages.content.computer.ComputerView;
import fr.zalvetec.computingages.content.computer.network.TerminalInputPacket;
import fr.zalvetec.computingages.foundation.CALang;
import fr.zalvetec.computingages.vm.ProgramBundle;
import fr.zalvetec.computingages.vm.Terminal;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * The terminal screen of a computer: the framed display, the power, reboot
 * and terminate buttons, and keyboard and mouse input sent to the machine.
 */
public class TerminalScreen extends Screen {

    /**
     * Thickness of the frame drawn around the terminal, on each side.
     */
    private static final int BORDER = 8;
    /** Ticks of tolerance before closing once the computer is no longer
     *  available. */
    private static final int GONE_TICKS = 10;

    private final ComputerView computer;
    private final ComputerTier tier;
    private final TerminalRenderer.Style style;

    private int termX, termY;
    private float scale = 1;
    private boolean keepSession;
    private Button powerButton;

    /** The mouse button held since a click on the terminal, -1 if none. */
    private int dragButton = -1;
    private String lastDrag;
    private long lastDragTime;

    // The code last copied, and until when the tooltip reports it as copied.
    private String copied;
    private long copiedUntil;

    private int goneTicks;

    public TerminalScreen(ComputerView computer) {
        super(computer.screenTitle());
        this.computer = computer;
        this.tier = computer.getTier();
        // The style depends only on the tier, which is read once, so it stays fixed for the
        // screen's lifetime.
        this.style = TerminalRenderer.style(tier.display);
    }

    public ComputerView getComputer() {
        return computer;
    }

    @Override
    protected void init() {
        Terminal t = computer.getClientTerminal();
        int pw = TerminalRenderer.pixelWidth(t);
        int ph = TerminalRenderer.pixelHeight(t);

        // Margins for the buttons and the edge of the screen: the computer
        // shrinks to fit rather than covering the controls, whatever the
        // window dimensions.
        int maxW = width - BORDER * 2 - 70;
        int maxH = height - BORDER * 2 - 20;
        // The terminal is never enlarged, only shrunk to fit. For example, with pw = 400 and maxW
        // = 300, scale is 0.75 and the terminal is drawn 300 pixels wide.
        scale = Math.min(1f, Math.min((float) maxW / pw, (float) maxH / ph));

        int tw = (int) (pw * scale);
        int th = (int) (ph * scale);
        // The 64 pixels of the button column are counted in the width being centred, so the frame
        // and the buttons are centred together.
        termX = (width - (tw + BORDER * 2 + 64)) / 2 + BORDER;
        termY = (height - (th + BORDER * 2)) / 2 + BORDER;

        int buttonsX = termX + tw + BORDER + 6;
        powerButton = addRenderableWidget(Button.builder(powerLabel(),
                        b -> send(ComputerHost.TerminalInput.POWER, ""))
                .tooltip(tooltip("gui.computer.power.tooltip"))
                .bounds(buttonsX, termY, 60, 18).build());
        addRenderableWidget(Button.builder(label("reboot"),
                        b -> send(ComputerHost.TerminalInput.REBOOT, ""))
                .tooltip(tooltip("gui.computer.reboot.tooltip"))
                .bounds(buttonsX, termY + 22, 60, 18).build());
        addRenderableWidget(Button.builder(label("terminate"),
                        b -> send(ComputerHost.TerminalInput.TERMINATE, ""))
                .tooltip(tooltip("gui.computer.terminate.tooltip"))
                .bounds(buttonsX, termY + 44, 60, 18).build());
    }

    private static net.minecraft.client.gui.components.Tooltip tooltip(String key) {
        return net.minecraft.client.gui.components.Tooltip.create(
                fr.zalvetec.computingages.foundation.CALang.translateDirect(key));
    }

    private static Component label(String key) {
        return fr.zalvetec.computingages.foundation.CALang.translateDirect("gui.computer." + key);
    }

    private Component powerLabel() {
        return label(computer.isSwitchedOn() ? "power_off" : "power_on");
    }

    @Override
    public void tick() {
        super.tick();
        // The button follows the computer's actual state.
        if (powerButton != null) powerButton.setMessage(powerLabel());

        // Close once the computer has been unavailable for a while.
        goneTicks = computer.isAvailable() ? 0 : goneTicks + 1;
        // The count resets on any tick where the computer is available, so only 11 ticks in a row
        // without it close the screen.
        if (goneTicks > GONE_TICKS) onClose();
    }

    private void send(ComputerHost.TerminalInput kind, String payload) {
        PacketDistributor.sendToServer(new TerminalInputPacket(computer.address(), kind, payload));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        Terminal t = computer.getClientTerminal();
        int tw = (int) (TerminalRenderer.pixelWidth(t) * scale);
        int th = (int) (TerminalRenderer.pixelHeight(t) * scale);

        // The machine's plastic around the screen.
        int frame = tier.display == ComputerTier.Display.TELETYPE ? 0xFF6B5A44
                : tier == ComputerTier.PHONE ? 0xFF030304 : 0xFF2B2B2E;
        g.fill(termX - BORDER, termY - BORDER, termX + tw + BORDER, termY + th + BORDER, frame);
        g.renderOutline(termX - BORDER, termY - BORDER, tw + BORDER * 2, th + BORDER * 2, 0xFF000000);

        if (tier == ComputerTier.PHONE) {
            // Phone case: an inner rim and a small mark left of the screen.
            int case_ = 0xFF6A_6A78;
            g.renderOutline(termX - BORDER + 1, termY - BORDER + 1,
                    tw + BORDER * 2 - 2, th + BORDER * 2 - 2, case_);
            g.fill(termX - BORDER / 2 - 1, termY + th / 2 - 1,
                    termX - BORDER / 2 + 1, termY + th / 2 + 1, 0xFF3A_4C80);
        }

        g.pose().pushPose();
        g.pose().translate(termX, termY, 0);
        g.pose().scale(scale, scale, 1);
        TerminalRenderer.drawGui(g, t, style, 0, 0);

        // The clickable codes under the pointer: underlined.
        int[] code = codeUnder(mouseX, mouseY);
        if (code != null) {
            // Runs inside the scaled pose, so it uses unscaled cell units. A code is 14 cells
            // wide. For row 2, cy is 27 and the underline fills the pixel row 26 to 27, at the
            // bottom of the cell.
            int cy = (code[0] + 1) * 9;
            g.fill(code[1] * 6, cy - 1, (code[1] + 14) * 6, cy, 0xC0FF_FFFF);
        }
        g.pose().popPose();

        if (code != null) {
            // Takes the same 14 columns that are underlined above.
            String trimmed = t.line(code[0]).substring(code[1], code[1] + 14);
            // The tooltip reads "copied" only for the code last copied, and only within 2000 ms of
            // the click.
            Component tip = trimmed.equals(copied) && Util.getMillis() < copiedUntil
                    ? CALang.translateDirect("gui.computer.code_copied", trimmed)
                    : label("copy_code");
            g.renderTooltip(font, tip, mouseX, mouseY);
        }

        g.drawString(font, title, termX - BORDER, termY - BORDER - 10, 0xFFE0E0E0);

        // Why nothing responds, if that is the reason: the screen stays open
        // (the buttons are how you fix this).
        Component why = !computer.isSwitchedOn() ? label("switched_off")
                : !computer.isPowered() ? label("no_power") : null;
        if (why != null) {
            // A 16-pixel band across the middle of the terminal, darkened so the message stays
            // legible over the display.
            g.fill(termX, termY + th / 2 - 8, termX + tw, termY + th / 2 + 8, 0xC0000000);
            g.drawCenteredString(font, why, termX + tw / 2, termY + th / 2 - 4, 0xFFFF5555);
        }
    }

    /**
     * The row and start column of the code under the screen coordinates,
     * or null if there is none.
     */
    private int[] codeUnder(double mouseX, double mouseY) {
        Terminal t = computer.getClientTerminal();
        // This check is needed because the int cast below truncates toward zero, which would put a
        // point a few pixels left of or above the terminal in column or row 0.
        if (mouseX < termX || mouseY < termY) return null;
        // Converts back to unscaled terminal pixels, where a cell is 6 wide and 9 tall.
        int col = (int) ((mouseX - termX) / scale) / 6;
        int row = (int) ((mouseY - termY) / scale) / 9;
        if (col >= t.width() || row >= t.height()) return null;
        int start = ProgramBundle.codeAt(t.line(row), col);
        return start < 0 ? null : new int[]{row, start};
    }

    /** The click under the screen coordinates, ready to send. */
    private String pointer(double mouseX, double mouseY, int button) {
        Terminal t = computer.getClientTerminal();
        // Math.floor keeps a point just left of the terminal at px 0 and below, instead of
        // truncating it to 1.
        int px = (int) Math.floor((mouseX - termX) / scale) + 1; // numbered from 1
        int py = (int) Math.floor((mouseY - termY) / scale) + 1;
        // The teletype gets no pointer events.
        int tx = (px - 1) / 6 + 1;
        int ty = (py - 1) / 9 + 1;
        // Only buttons 0 to 2 are sent, numbered 1 to 3 in the message.
        if (tier.display == ComputerTier.Display.TELETYPE
                || button > 2 || mouseX < termX || mouseY < termY
                || tx > t.width() || ty > t.height()) return null;
        // For a left click 13 pixels right of and 20 below the terminal's corner at scale 1, this
        // gives "1 3 3 14 21".
        return (button + 1) + " " + tx + " " + ty + " " + px + " " + py;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A left click on a code copies it to the clipboard.
        if (button == 0) {
            int[] code = codeUnder(mouseX, mouseY);
            if (code != null) {
                copied = computer.getClientTerminal().line(code[0])
                        .substring(code[1], code[1] + 14);
                // The tooltip shows "copied" for two seconds after the click.
                copiedUntil = Util.getMillis() + 2000;
                minecraft.keyboardHandler.setClipboard(copied);
                minecraft.getSoundManager().play(
                        net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                                net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1f));
                // Drop focus so a later keystroke doesn't press a button.
                setFocused(null);
                return true;
            }
        }

        String pointer = pointer(mouseX, mouseY, button);
        if (pointer != null) {
            send(ComputerHost.TerminalInput.CLICK, pointer);
            // Later drag events are sent only for this button.
            dragButton = button;
            lastDrag = pointer;
            // Drop focus so a later keystroke doesn't press a button.
            setFocused(null);
            return true;
        }
        boolean handled = super.mouseClicked(mouseX, mouseY, button);
        // Focus is dropped even after a widget click, so a later Enter or space typed for the
        // program doesn't press that button again.
        setFocused(null);
        return handled;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (dragButton == button) {
            String pointer = pointer(mouseX, mouseY, button);
            long now = Util.getMillis();
            // Only changed positions, at most one every 50 ms.
            if (pointer != null && !pointer.equals(lastDrag) && now - lastDragTime >= 50) {
                send(ComputerHost.TerminalInput.DRAG, pointer);
                lastDrag = pointer;
                lastDragTime = now;
            }
            // This returns true even when the move was skipped, so the drag never reaches the
            // widgets while a terminal drag is held.
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Any release ends the drag, even one from another button.
        dragButton = -1;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        // Actual text rather than physical keys: the layouts would betray us.
        // Control characters are not sent.
        if (chr >= 32 && chr != 127) {
            send(ComputerHost.TerminalInput.CHAR, String.valueOf(chr));
            return true;
        }
        return super.charTyped(chr, modifiers);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape closes the screen rather than reaching the program.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            return super.keyPressed(keyCode, scanCode, modifiers);
        }

        // Ctrl combinations other than T, R and V fall through to the named keys below.
        boolean ctrl = (modifiers & GLFW.GLFW_MOD_CONTROL) != 0;
        if (ctrl) {
            // ctrl+t (terminate), ctrl+r (reboot), ctrl+v (paste).
            switch (keyCode) {
                case GLFW.GLFW_KEY_T -> { send(ComputerHost.TerminalInput.TERMINATE, ""); return true; }
                case GLFW.GLFW_KEY_R -> { send(ComputerHost.TerminalInput.REBOOT, ""); return true; }
                case GLFW.GLFW_KEY_V -> {
                    String text = minecraft.keyboardHandler.getClipboard();
                    // One paste, one event, capped at 4096 characters.
                    if (!text.isEmpty()) {
                        send(ComputerHost.TerminalInput.PASTE,
                                text.length() > 4096 ? text.substring(0, 4096) : text);
                    }
                    return true;
                }
                default -> { }
            }
        }

        String name = switch (keyCode) {
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> "enter";
            case GLFW.GLFW_KEY_BACKSPACE -> "backspace";
            case GLFW.GLFW_KEY_DELETE -> "delete";
            case GLFW.GLFW_KEY_UP -> "up";
            case GLFW.GLFW_KEY_DOWN -> "down";
            case GLFW.GLFW_KEY_LEFT -> "left";
            case GLFW.GLFW_KEY_RIGHT -> "right";
            case GLFW.GLFW_KEY_HOME -> "home";
            case GLFW.GLFW_KEY_END -> "end";
            case GLFW.GLFW_KEY_TAB -> "tab";
            default -> null;
        };
        if (name != null) {
            send(ComputerHost.TerminalInput.KEY, name);
            return true;
        }
        // The space bar goes through charTyped.
        if (keyCode == GLFW.GLFW_KEY_SPACE) return true;
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /** Skips the close message when this screen is removed. */
    public void keepSession() {
        keepSession = true;
    }

    @Override
    public void removed() {
        super.removed();
        // With keepSession set, neither the CLOSE message is sent nor the phone closed.
        if (keepSession) return;
        send(ComputerHost.TerminalInput.CLOSE, "");
        // A phone is closed on the client side too.
        if (computer.address().isPhone()) {
            ClientPhones.close(computer.address().phone());
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running behind the terminal.
        return false;
    }
}
