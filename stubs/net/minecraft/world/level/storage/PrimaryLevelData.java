// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;

public class PrimaryLevelData implements WorldData {
    private LevelSettings settings;
    private GameType gameType;

    public PrimaryLevelData(LevelSettings settings) {
        this.settings = settings;
    }

    public void setGameType(GameType gameType) {
        this.gameType = gameType;
    }
}
