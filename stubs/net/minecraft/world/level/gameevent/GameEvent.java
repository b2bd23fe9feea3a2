// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static final GameEvent NOTE_BLOCK_PLAY = new GameEvent(16);

    private final int notificationRadius;

    public GameEvent(int notificationRadius) {
        this.notificationRadius = notificationRadius;
    }
}
