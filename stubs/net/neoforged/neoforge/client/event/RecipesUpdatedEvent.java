// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Posted when the client has the recipes of the world it joined. */
public class RecipesUpdatedEvent extends Event {
}
