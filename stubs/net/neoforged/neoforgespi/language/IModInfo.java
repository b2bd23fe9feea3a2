// Stand-in for NeoForge 21.1 (net.neoforged.neoforgespi): a plain version of the members this project calls.
package net.neoforged.neoforgespi.language;

/** What a mod says of itself. */
public interface IModInfo {
    String getDisplayName();
}
