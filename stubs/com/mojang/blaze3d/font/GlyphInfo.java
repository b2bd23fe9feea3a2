// Stand-in for Minecraft 1.21.1 (com.mojang.blaze3d): a plain version of the members this project calls.
package com.mojang.blaze3d.font;

@FunctionalInterface
public interface GlyphInfo {
    float getAdvance();

    default float getAdvance(boolean bold) {
        return getAdvance() + (bold ? 1 : 0);
    }
}
