// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.gui.font.glyphs;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class EmptyGlyph extends BakedGlyph {
    public EmptyGlyph() {
        super(RenderType.text(ResourceLocation.withDefaultNamespace("empty")));
    }
}
