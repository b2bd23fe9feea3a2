// Stand-in for Catnip (net.createmod.catnip): a plain version of the members this project calls.
package net.createmod.catnip.net.base;

/** A packet sent from the server to clients. */
public interface ClientboundPacketPayload {
}
