package fr.zalvetec.computingages.content.computer;

import fr.zalvetec.computingages.content.computer.network.ComputerAddress;
import fr.zalvetec.computingages.vm.Terminal;

import net.minecraft.network.chat.Component;

/**
 * What the client screen needs to draw a terminal and keep itself addressed.
 */
public interface ComputerView {

    /** The address the screen replies to. */
    ComputerAddress address();

    ComputerTier getTier();

    Terminal getClientTerminal();

    boolean isSwitchedOn();

    boolean isPowered();

    Component screenTitle();

    /**
     * Always true unless an implementation overrides it.
     */
    default boolean isAvailable() {
        return true;
    }
}
