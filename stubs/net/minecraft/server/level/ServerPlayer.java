// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.network.PacketDistributor;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    /** The menu of the container the player has open, or null. */
    public AbstractContainerMenu containerMenu;
    private int containerCounter;
    private final GameProfile profile;
    private ClientInformation clientInformation;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation clientInformation) {
        super(level, level.getSharedSpawnPos(), level.getSharedSpawnAngle(), profile);
        this.server = server;
        this.profile = profile;
        this.gameMode = new ServerPlayerGameMode(this);
        this.clientInformation = clientInformation;
    }

    /** A standing player's eyes, above its feet. */
    @Override
    public float getEyeHeight() {
        return 1.62f;
    }

    /** The player's part of its level's tick; its own tick runs from doTick, as the connection does. */
    @Override
    public void tick() {
    }

    /** The player's tick, run once per server tick by the server for every connected player. */
    public void doTick() {
        super.tick();
        if (containerMenu != null) {
            containerMenu.broadcastChanges();
        }
    }

    /** Opens the menu on the server, and its screen, over a copy of the menu, on the client. */
    public void openMenu(MenuProvider provider) {
        closeContainer();
        AbstractContainerMenu menu = provider.createMenu(++containerCounter, getInventory(), this);
        containerMenu = menu;
        if (this != PacketDistributor.connected) {
            return;
        }
        Component title = provider.getDisplayName();
        PacketDistributor.queueToClient(() -> {
            Minecraft client = Minecraft.getInstance();
            client.setScreen(new AbstractContainerScreen<>(menu.getType().create(menu.containerId, client.player.getInventory()), title));
        });
        menu.setSynchronizer((slot, stack) -> PacketDistributor.queueToClient(() -> {
            if (Minecraft.getInstance().screen instanceof AbstractContainerScreen<?> screen && screen.getMenu().containerId == menu.containerId) {
                if (slot < 0) screen.getMenu().setCarried(stack);
                else screen.getMenu().setItem(slot, stack);
            }
        }));
    }

    /** The open menu closes: what it held for the player goes back to them. */
    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
        }
    }

    @Override
    public boolean isCreative() {
        return gameMode.isCreative();
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    /** Chat output has no client to reach here, so the message goes nowhere. */
    /** Shown in the chat of the client this player plays on. */
    public void sendSystemMessage(Component message) {
        if (this == PacketDistributor.connected) {
            PacketDistributor.queueToClient(() -> Minecraft.getInstance().chat.add(message));
        }
    }

    public ClientInformation clientInformation() {
        return clientInformation;
    }

    /** What the client sends when its options change. */
    public void updateOptions(ClientInformation clientInformation) {
        this.clientInformation = clientInformation;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public boolean setGameMode(GameType gameMode) {
        return this.gameMode.changeGameModeForPlayer(gameMode);
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        moveTo(x, y, z, yRot, xRot);
    }
}
