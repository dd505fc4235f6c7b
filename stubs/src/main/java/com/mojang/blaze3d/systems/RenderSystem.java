// Stand-in for Minecraft's RenderSystem: the shader fog values and the model-view stack, no GPU.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

public final class RenderSystem {
    private static float fogStart;
    private static float fogEnd;
    private static final float[] fogColor = new float[] {0, 0, 0, 0};
    private static final Matrix4fStack modelViewStack = new Matrix4fStack(16);
    private static final Matrix4f modelViewMatrix = new Matrix4f();

    private RenderSystem() {}

    public static float getShaderFogStart() { return fogStart; }
    public static float getShaderFogEnd() { return fogEnd; }
    /**
     * These setters just store the value, skipping the render-thread assertion that Minecraft's
     * RenderSystem makes.
     */
    public static void setShaderFogStart(float start) { fogStart = start; }
    public static void setShaderFogEnd(float end) { fogEnd = end; }
    public static float[] getShaderFogColor() { return fogColor; }

    public static void setShaderFogColor(float red, float green, float blue, float alpha) {
        fogColor[0] = red;
        fogColor[1] = green;
        fogColor[2] = blue;
        fogColor[3] = alpha;
    }

    public static Matrix4fStack getModelViewStack() { return modelViewStack; }

    /** Makes the stack's top the matrix that draw calls use. */
    public static void applyModelViewMatrix() { modelViewMatrix.set(modelViewStack); }

    public static Matrix4f getModelViewMatrix() { return modelViewMatrix; }
}
