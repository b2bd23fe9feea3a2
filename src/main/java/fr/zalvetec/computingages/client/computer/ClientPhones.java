package fr.zalvetec.computingages.client.computer;

import fr.zalvetec.computingages.content.computer.ComputerTier;
import fr.zalvetec.computingages.content.computer.ComputerView;
import fr.zalvetec.computingages.content.computer.network.ComputerAddress;
import fr.zalvetec.computingages.registry.CADataComponents;
import fr.zalvetec.computingages.registry.CAItems;
import fr.zalvetec.computingages.vm.Terminal;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/** The phones this client shows: one client-side terminal per phone, kept under the phone's id. */
public final class ClientPhones {
    private ClientPhones() {}

    private static final Map<Integer, Phone> PHONES = new HashMap<>();

    /** A phone's client side: a terminal in the phone's tier, its title in the phone's stack. */
    static final class Phone implements ComputerView {
        private final int id;
        private final Terminal terminal = new Terminal(ComputerTier.PHONE.termWidth,
                ComputerTier.PHONE.termHeight);

        private Phone(int id) {
            this.id = id;
        }

        /** The phone's stack in the inventory, to read the name and the switched-off state off it. */
        private ItemStack stack() {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) return ItemStack.EMPTY;
            Inventory inventory = mc.player.getInventory();
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                ItemStack stack = inventory.getItem(i);
                Integer stacksId = stack.get(CADataComponents.COMPUTER_ID.get());
                if (stacksId != null && stacksId == id
                        && stack.is(CAItems.SMARTPHONE.get())) return stack;
            }
            return ItemStack.EMPTY;
        }

        @Override
        public ComputerAddress address() {
            return ComputerAddress.phone(id);
        }

        @Override
        public ComputerTier getTier() {
            return ComputerTier.PHONE;
        }

        @Override
        public Terminal getClientTerminal() {
            return terminal;
        }

        /**
         * With no stack, EMPTY carries no switched-off component, so the phone counts as on.
         */
        @Override
        public boolean isSwitchedOn() {
            return !stack().has(CADataComponents.SWITCHED_OFF.get());
        }

        @Override
        public boolean isPowered() {
            return true;
        }

        @Override
        public Component screenTitle() {
            ItemStack stack = stack();
            return stack.isEmpty()
                    ? CAItems.SMARTPHONE.get().getDescription()
                    : stack.getHoverName();
        }

        /**
         * False once the phone's stack has left the inventory.
         */
        @Override
        public boolean isAvailable() {
            return !stack().isEmpty();
        }
    }

    /** The phone's client side, made the first time it is opened and kept afterwards. */
    static Phone open(int id) {
        return PHONES.computeIfAbsent(id, Phone::new);
    }

    /** The phone's client side if it was opened, else <code>null</code>: an update must not create one. */
    static Phone find(int id) {
        return PHONES.get(id);
    }

    /** Forgets a phone and releases its terminal's textures. */
    static void close(int id) {
        Phone phone = PHONES.remove(id);
        if (phone != null) TerminalTextures.release(phone.terminal);
    }

    /** Forgets every phone. */
    public static void clear() {
        PHONES.clear();
    }
}
