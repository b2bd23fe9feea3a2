// Stand-in for Catnip (net.createmod.catnip): a plain version of the members this project calls.
package net.createmod.catnip.render;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.Direction;

/** A cached block model with a transform applied before drawing; the plain buffer draws nothing. */
public class SuperByteBuffer {
    private final Matrix4f transforms = new Matrix4f();
    private int packedLight;

    public SuperByteBuffer translate(float x, float y, float z) {
        transforms.translate(x, y, z);
        return this;
    }

    public SuperByteBuffer scale(float x, float y, float z) {
        transforms.scale(x, y, z);
        return this;
    }

    public SuperByteBuffer rotateYDegrees(float degrees) {
        transforms.rotateY((float) Math.toRadians(degrees));
        return this;
    }

    /** Rotates by the angle in radians about the axis of the direction, around the block centre. */
    public SuperByteBuffer rotateCentered(float radians, Direction direction) {
        transforms.translate(.5f, .5f, .5f);
        transforms.rotate(radians, direction.getStepX(), direction.getStepY(), direction.getStepZ());
        transforms.translate(-.5f, -.5f, -.5f);
        return this;
    }

    public SuperByteBuffer light(int packedLight) {
        this.packedLight = packedLight;
        return this;
    }

    public void renderInto(PoseStack ms, VertexConsumer consumer) {
        transforms.identity();
    }
}
