// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    public String languageCode = "en_us";
    private final OptionInstance<CloudStatus> cloudStatus = new OptionInstance<>(CloudStatus.OFF);
    private final OptionInstance<Boolean> operatorItemsTab = new OptionInstance<>(false);
    private int renderDistance = 12;

    public OptionInstance<CloudStatus> cloudStatus() {
        return cloudStatus;
    }

    public OptionInstance<Boolean> operatorItemsTab() {
        return operatorItemsTab;
    }

    /**
     * Always 12 here; Minecraft caps the player's setting by the server's.
     */
    public int getEffectiveRenderDistance() {
        return renderDistance;
    }
}
