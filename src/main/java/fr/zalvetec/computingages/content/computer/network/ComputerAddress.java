package fr.zalvetec.computingages.content.computer.network;

import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.computer.ComputerHost;
import fr.zalvetec.computingages.content.computer.phone.PhoneManager;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;

/**
 * The way a request names a machine. A computer is named by its position in the world; a phone is named
 * by its id, with a negative id meaning a block address.
 *
 * A phone address is only honoured if the id names a machine that player carries. A block address is
 * refused when its chunk is not loaded or the player is more than 16 blocks from it.
 */
public record ComputerAddress(BlockPos pos, int phone) {

    public static final StreamCodec<ByteBuf, ComputerAddress> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, ComputerAddress::pos,
            ByteBufCodecs.VAR_INT, ComputerAddress::phone,
            ComputerAddress::new);

    /**
     * A block address carries phone id -1, so isPhone() is false and only pos is used.
     */
    public static ComputerAddress block(BlockPos pos) {return new ComputerAddress(pos, -1);}

    /**
     * A phone address carries BlockPos.ZERO; that position is never read, because isPhone() is
     * true for any id of 0 or more.
     */
    public static ComputerAddress phone(int id) {return new ComputerAddress(BlockPos.ZERO, id);}

    public boolean isPhone() {return phone >= 0;}

    /** The machine this names, resolved against the player making the request. */
    public ComputerHost find(ServerPlayer player) {
        if (isPhone()) {
            return PhoneManager.carriedBy(player, phone);
        }
        // 256 is 16 squared, measured to the block's center. The loaded check comes first, so no
        // block entity lookup is made in an unloaded chunk.
        if (!player.level().isLoaded(pos) || player.distanceToSqr(pos.getCenter()) > 256.0) {
            return null;
        }
        // Any other block entity at the position, or none, resolves to null.
        return player.level().getBlockEntity(pos) instanceof ComputerBlockEntity computer ? computer : null;
    }
}
