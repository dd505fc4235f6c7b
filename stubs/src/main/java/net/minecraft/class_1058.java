// Stand-in for Minecraft's Sprite (class_1058): a texture and its UV rectangle in the atlas.
package net.minecraft;

public class class_1058 {
    public final class_2960 texture;
    final float minU, maxU, minV, maxV;

    public class_1058(class_2960 texture, float minU, float maxU, float minV, float maxV) {
        this.texture = texture;
        this.minU = minU;
        this.maxU = maxU;
        this.minV = minV;
        this.maxV = maxV;
    }
}
