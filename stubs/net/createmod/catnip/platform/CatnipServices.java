// Stand-in for Catnip (net.createmod.catnip): a plain version of the members this project calls.
package net.createmod.catnip.platform;

import net.createmod.catnip.platform.services.NetworkHelper;

public final class CatnipServices {
    public static final NetworkHelper NETWORK = new NetworkHelper() {
    };

    private CatnipServices() {
    }
}
