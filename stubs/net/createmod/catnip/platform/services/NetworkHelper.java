// Stand-in for Catnip (net.createmod.catnip): a plain version of the members this project calls.
package net.createmod.catnip.platform.services;

import net.createmod.catnip.net.base.ClientboundPacketPayload;

/** Sends packets; the plain helper has no connection to send on. */
public interface NetworkHelper {
    default void sendToAllClients(ClientboundPacketPayload packet) {
    }
}
