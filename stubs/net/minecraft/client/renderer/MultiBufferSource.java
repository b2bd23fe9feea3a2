// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /** Keeps the vertices laid in each render type until the batch ends, when they would be drawn. */
    class BufferSource implements MultiBufferSource {
        /** One vertex: its position, colour and texture coordinates. */
        public record Vertex(float x, float y, float z, int argb, float u, float v) {}

        private final Map<RenderType, List<Vertex>> batches = new HashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            List<Vertex> batch = batches.computeIfAbsent(renderType, type -> new ArrayList<>());
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    batch.add(new Vertex(x, y, z, -1, 0, 0));
                    return this;
                }

                @Override
                public VertexConsumer setColor(int argb) {
                    Vertex last = batch.getLast();
                    batch.set(batch.size() - 1, new Vertex(last.x, last.y, last.z, argb, last.u, last.v));
                    return this;
                }

                @Override
                public VertexConsumer setUv(float u, float v) {
                    Vertex last = batch.getLast();
                    batch.set(batch.size() - 1, new Vertex(last.x, last.y, last.z, last.argb, u, v));
                    return this;
                }

                @Override
                public VertexConsumer setLight(int packedLight) {
                    return this;
                }
            };
        }

        /** The vertices laid in the render type since the batch began. */
        public List<Vertex> vertices(RenderType renderType) {
            return batches.getOrDefault(renderType, List.of());
        }

        public void endBatch() {
            batches.clear();
        }
    }
}
