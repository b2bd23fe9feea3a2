// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.station;

import java.util.UUID;

import net.createmod.catnip.net.base.ClientboundPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** A change to a train's name, icon or map colour. */
public class TrainEditPacket {
    /** The change, sent back to every client. */
    public record TrainEditReturnPacket(UUID id, String name, ResourceLocation iconType, int mapColor)
            implements ClientboundPacketPayload {
    }
}
