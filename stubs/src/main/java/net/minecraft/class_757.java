// Stand-in for Minecraft's GameRenderer (class_757): the hurt tilt of the camera.
package net.minecraft;

public class class_757 {
    /** Private in the game; the stand-in's frame calls it directly. */
    public void method_3198(class_4587 matrices, float tickDelta) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null || player.hurtTime <= 0) return;
        float f = (player.hurtTime - tickDelta) / 10.0F;
        matrices.method_22907(class_7833.field_40718.rotationDegrees((float) -Math.sin(f * f * f * f * Math.PI) * 14.0F));
    }
}
