/*
 * Registers every custom network payload with NeoForge from a single registrar, giving each its
 * type id, stream codec and handler. Four payloads travel client to server and five server to
 * client, and the direction chosen for each decides which side accepts it.
 */
package fr.zalvetec.computingages.registry;

import fr.zalvetec.computingages.content.computer.network.EditorActionPacket;
import fr.zalvetec.computingages.content.computer.network.OpenEditorPacket;
import fr.zalvetec.computingages.content.computer.network.OpenTerminalPacket;
import fr.zalvetec.computingages.content.computer.network.SaveFilePacket;
import fr.zalvetec.computingages.content.computer.network.SaveResultPacket;
import fr.zalvetec.computingages.content.computer.network.SearchResultsPacket;
import fr.zalvetec.computingages.content.computer.network.TerminalInputPacket;
import fr.zalvetec.computingages.content.computer.network.TerminalUpdatePacket;
import fr.zalvetec.computingages.content.punchcard.PunchCardEditPacket;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Central network registration (NeoForge custom payloads).
 */
public class CAPackets {

    /**
     * Called with the payload registration event; the version string "3" is shared by all payloads
     * below, and client and server must register the same version for these payloads to be
     * accepted on a connection.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        // Network protocol version.
        PayloadRegistrar registrar = event.registrar("3");

        // client -> server (punch card authoring)
        registrar.playToServer(PunchCardEditPacket.TYPE, PunchCardEditPacket.STREAM_CODEC,
                PunchCardEditPacket::handle);

        // client -> server (terminal)
        registrar.playToServer(TerminalInputPacket.TYPE, TerminalInputPacket.STREAM_CODEC,
                TerminalInputPacket::handle);
        // playToServer payloads are only accepted when sent from the client, and their handlers
        // run on the server.
        registrar.playToServer(SaveFilePacket.TYPE, SaveFilePacket.STREAM_CODEC,
                SaveFilePacket::handle);
        registrar.playToServer(EditorActionPacket.TYPE, EditorActionPacket.STREAM_CODEC,
                EditorActionPacket::handle);

        // server -> client
        registrar.playToClient(OpenTerminalPacket.TYPE, OpenTerminalPacket.STREAM_CODEC,
                OpenTerminalPacket::handle);
        // playToClient payloads only go from server to client, so the handlers of this group run
        // on the client side.
        registrar.playToClient(TerminalUpdatePacket.TYPE, TerminalUpdatePacket.STREAM_CODEC,
                TerminalUpdatePacket::handle);
        registrar.playToClient(OpenEditorPacket.TYPE, OpenEditorPacket.STREAM_CODEC,
                OpenEditorPacket::handle);
        registrar.playToClient(SearchResultsPacket.TYPE, SearchResultsPacket.STREAM_CODEC,
                SearchResultsPacket::handle);
        registrar.playToClient(SaveResultPacket.TYPE, SaveResultPacket.STREAM_CODEC,
                SaveResultPacket::handle);
    }
}
