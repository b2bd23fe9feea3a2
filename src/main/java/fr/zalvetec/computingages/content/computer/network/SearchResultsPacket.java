/*
 * Carries one snapshot of find-in-files results for a computer from the server to a client. Each
 * match is encoded through the private MATCH codec inside a length-capped list. On the client,
 * handle forwards the decoded packet to the client handlers.
 */
package fr.zalvetec.computingages.content.computer.network;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.client.computer.ComputerClientHandlers;
import fr.zalvetec.computingages.vm.editor.Search;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server -> client: find-in-files results as one snapshot, with a flag telling whether the match list is complete. */
public record SearchResultsPacket(ComputerAddress address, String root, String query,
                                  List<Search.Match> matches, boolean complete) implements CustomPacketPayload {

    public static final Type<SearchResultsPacket> TYPE =
            new Type<>(ComputingAges.asResource("search_results"));

    /**
     * Codec for a single match: its file path is capped at 256 characters, its excerpt text at
     * 120, and its line, column and textStart are VarInts.
     */
    private static final StreamCodec<ByteBuf, Search.Match> MATCH = StreamCodec.composite(
            ByteBufCodecs.stringUtf8(256), Search.Match::file,
            ByteBufCodecs.VAR_INT, Search.Match::line,
            ByteBufCodecs.VAR_INT, Search.Match::col,
            ByteBufCodecs.stringUtf8(120), Search.Match::text,
            ByteBufCodecs.VAR_INT, Search.Match::textStart,
            Search.Match::new);

    /**
     * The match list is capped at 500 entries by the list codec, so a sender with more matches
     * must trim the list before building the packet. The root and query strings are each capped at
     * 256 characters.
     */
    public static final StreamCodec<ByteBuf, SearchResultsPacket> STREAM_CODEC = StreamCodec.composite(
            ComputerAddress.STREAM_CODEC, SearchResultsPacket::address,
            ByteBufCodecs.stringUtf8(256), SearchResultsPacket::root,
            ByteBufCodecs.stringUtf8(256), SearchResultsPacket::query,
            MATCH.apply(ByteBufCodecs.list(500)), SearchResultsPacket::matches,
            ByteBufCodecs.BOOL, SearchResultsPacket::complete,
            SearchResultsPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SearchResultsPacket packet, IPayloadContext context) {
        // The context is not used; the whole packet goes to the client handler.
        ComputerClientHandlers.searchResults(packet);
    }
}
