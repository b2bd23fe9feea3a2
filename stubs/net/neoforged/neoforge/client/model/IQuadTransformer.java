// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.client.model;

/** Offsets, in ints, into the vertex data of a block quad (position, colour, uv0, uv2, normal). */
public interface IQuadTransformer {
    int STRIDE = 8;
    int POSITION = 0;
    int UV0 = 4;
}
