// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

/** A frustum with no planes set: nothing is culled. */
public class Frustum {
    public boolean isVisible(AABB box) {
        return true;
    }
}
