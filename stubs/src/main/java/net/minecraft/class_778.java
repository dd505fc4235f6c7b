// Stand-in for Minecraft's BlockModelRenderer (class_778): draws a block's top face through the
// matrix stack.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_778 {
    /**
     * This draws one fixed top quad and ignores the model, seed and overlay, unlike the game,
     * which draws the model's quads.
     */
    public void method_3374(class_1920 world, class_1087 model, class_2680 state, class_2338 pos, class_4587 matrices,
            class_4588 vertexConsumer, boolean cull, class_5819 random, long seed, int overlay) {
        Matrix4f matrix = matrices.method_23760().method_23761();
        int light = world.method_8311(pos) ? 0xF000F0 : 0x0000F0;
        float[][] corners = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (float[] corner : corners) {
            Vector3f v = matrix.transformPosition(new Vector3f(corner[0], 1.0F, corner[1]));
            vertexConsumer.method_22912(v.x, v.y, v.z).method_22913(corner[0], corner[1]).method_22915(1, 1, 1, 1).method_60803(light);
        }
    }
}
