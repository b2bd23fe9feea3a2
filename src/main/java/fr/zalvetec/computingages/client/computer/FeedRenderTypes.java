package fr.zalvetec.computingages.client.computer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import fr.zalvetec.computingages.ComputingAges;

import java.io.IOException;
import java.util.function.IntSupplier;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

/** The render types drawing a camera feed's picture, with one shader per colour look. */
final class FeedRenderTypes extends RenderType {
    /** The colour treatment of the feeds, one per console colour style. */
    enum Look {
        TRUE_COLOR("camera_feed"),
        PALETTE("camera_feed_palette"),
        PHOSPHOR("camera_feed_phosphor");

        final String shaderName;
        ShaderInstance shader;

        Look(String shaderName) {
            this.shaderName = shaderName;
        }
    }

    /**
     * Never called. Extending RenderType only gives access to create and its shared state shards.
     */
    private FeedRenderTypes() {
        super("", DefaultVertexFormat.POSITION, VertexFormat.Mode.QUADS, 0, false, false,
                () -> {}, () -> {});
    }

    /** Registers the feed shaders on the mod bus. */
    static void register(IEventBus modBus) {
        modBus.addListener(FeedRenderTypes::onRegisterShaders);
    }

    /**
     * A shader that fails to load leaves its look's shader null; the other looks still load.
     */
    private static void onRegisterShaders(RegisterShadersEvent event) {
        for (Look look : Look.values()) {
            try {
                event.registerShader(new ShaderInstance(event.getResourceProvider(),
                        ComputingAges.asResource(look.shaderName), DefaultVertexFormat.POSITION_TEX_COLOR),
                        shader -> look.shader = shader);
            } catch (IOException e) {
                ComputingAges.LOGGER.error("Could not load the camera shader {}: cameras show no picture",
                        look.shaderName, e);
            }
        }
    }

    /** The look of a colour style. */
    static Look look(TerminalRenderer.Style style) {
        // True colour wins over palette colour; with neither, the phosphor look.
        return style.trueColor() ? Look.TRUE_COLOR : style.color() ? Look.PALETTE : Look.PHOSPHOR;
    }

    /** The render type drawing a feed's picture in the given look, its texture read when it is set up. */
    static RenderType of(String id, IntSupplier texture, Look look) {
        return create("computingages_camera_" + id, DefaultVertexFormat.POSITION_TEX_COLOR,
                VertexFormat.Mode.QUADS, 256, false, false, RenderType.CompositeState.builder()
                        .setShaderState(new RenderStateShard.ShaderStateShard(() -> look.shader))
                        .setTextureState(new RenderStateShard.EmptyTextureStateShard(
                                () -> RenderSystem.setShaderTexture(0, texture.getAsInt()), () -> {}))
                        .setTransparencyState(NO_TRANSPARENCY)
                        .setLightmapState(NO_LIGHTMAP)
                        .setOverlayState(NO_OVERLAY)
                        .setCullState(NO_CULL)
                        .createCompositeState(false));
    }
}
