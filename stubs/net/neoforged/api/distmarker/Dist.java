// Stand-in for NeoForge's dist markers (net.neoforged.api.distmarker): a plain version of the members this project calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
