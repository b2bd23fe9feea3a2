// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance implements AutoCloseable {
    private final ResourceLocation name;
    private final VertexFormat vertexFormat;

    public ShaderInstance(ResourceProvider resourceProvider, ResourceLocation name, VertexFormat vertexFormat)
            throws IOException {
        // Nothing is loaded here; the game reads and compiles the shader program.
        this.name = name;
        this.vertexFormat = vertexFormat;
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return "ShaderInstance[" + name + "]";
    }
}
