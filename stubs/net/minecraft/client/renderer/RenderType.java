// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private static final RenderType SOLID = plain("solid", 4194304);
    private static final RenderType CUTOUT_MIPPED = plain("cutout_mipped", 4194304);
    private static final RenderType TRANSLUCENT = plain("translucent", 786432);
    private static final RenderType TEXT_BACKGROUND = plain("text_background", 786432);
    private static final Map<ResourceLocation, RenderType> TEXT = new HashMap<>();

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;
    private CompositeState state;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
    }

    private static RenderType plain(String name, int bufferSize) {
        // Every built-in type here shares the position-texture-colour format, quads, crumbling on,
        // no upload sort and no composite state; the game gives solid and translucent the block
        // format, sorts translucent on upload, and gives text its own lit format with crumbling
        // off.
        return new RenderType(name, DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS, bufferSize,
                true, false, () -> {}, () -> {});
    }

    public static RenderType solid() {
        return SOLID;
    }

    public static RenderType cutoutMipped() {
        return CUTOUT_MIPPED;
    }

    public static RenderType translucent() {
        return TRANSLUCENT;
    }

    public static RenderType textBackground() {
        return TEXT_BACKGROUND;
    }

    public static synchronized RenderType text(ResourceLocation texture) {
        return TEXT.computeIfAbsent(texture, t -> plain("text[" + t + "]", 786432));
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // The state's shards are kept but never run, since setup and clear are empty here, whereas
        // the game's composite type runs each shard's setup and clear.
        RenderType type = new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
        type.state = state;
        return type;
    }

    @Override
    public String toString() {
        return "RenderType[" + name + ":" + format + ", " + mode + "]";
    }

    public static final class CompositeState {
        private final RenderStateShard.ShaderStateShard shaderState;
        private final RenderStateShard.EmptyTextureStateShard textureState;
        private final RenderStateShard.TransparencyStateShard transparencyState;
        private final RenderStateShard.LightmapStateShard lightmapState;
        private final RenderStateShard.OverlayStateShard overlayState;
        private final RenderStateShard.CullStateShard cullState;
        private final boolean outline;

        private CompositeState(CompositeStateBuilder builder, boolean outline) {
            this.shaderState = builder.shaderState;
            this.textureState = builder.textureState;
            this.transparencyState = builder.transparencyState;
            this.lightmapState = builder.lightmapState;
            this.overlayState = builder.overlayState;
            this.cullState = builder.cullState;
            this.outline = outline;
        }

        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        public static class CompositeStateBuilder {
            /**
             * Null until set here, whereas the game's builder starts with an empty shader and an
             * empty texture.
             */
            private RenderStateShard.ShaderStateShard shaderState;
            private RenderStateShard.EmptyTextureStateShard textureState;
            private RenderStateShard.TransparencyStateShard transparencyState = NO_TRANSPARENCY;
            private RenderStateShard.LightmapStateShard lightmapState = NO_LIGHTMAP;
            private RenderStateShard.OverlayStateShard overlayState = NO_OVERLAY;
            private RenderStateShard.CullStateShard cullState = new RenderStateShard.CullStateShard(true);

            CompositeStateBuilder() {
            }

            public CompositeStateBuilder setShaderState(RenderStateShard.ShaderStateShard state) {
                this.shaderState = state;
                return this;
            }

            public CompositeStateBuilder setTextureState(RenderStateShard.EmptyTextureStateShard state) {
                this.textureState = state;
                return this;
            }

            public CompositeStateBuilder setTransparencyState(RenderStateShard.TransparencyStateShard state) {
                this.transparencyState = state;
                return this;
            }

            public CompositeStateBuilder setLightmapState(RenderStateShard.LightmapStateShard state) {
                this.lightmapState = state;
                return this;
            }

            public CompositeStateBuilder setOverlayState(RenderStateShard.OverlayStateShard state) {
                this.overlayState = state;
                return this;
            }

            public CompositeStateBuilder setCullState(RenderStateShard.CullStateShard state) {
                this.cullState = state;
                return this;
            }

            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState(this, outline);
            }
        }
    }
}
