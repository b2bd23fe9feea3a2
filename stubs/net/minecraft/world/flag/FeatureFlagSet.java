// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.flag;

/** The experimental features a world has switched on; not modelled here. */
public final class FeatureFlagSet {
}
