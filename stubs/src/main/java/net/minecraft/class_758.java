// Stand-in for Minecraft's BackgroundRenderer (class_758) and its fog types (class_4596).
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public class class_758 {
    public enum class_4596 {
        /** Terrain fog */
        field_20946
    }

    /** Sets the fog band for the view distance and a sky fog colour, greyed by rain. */
    public static void method_3211(class_4184 camera, class_4596 fogType, float viewDistance, boolean thickFog, float tickDelta) {
        float start, end;
        if (thickFog) {
            start = viewDistance * 0.05F;
            end = Math.min(viewDistance, 192.0F) * 0.5F;
        } else {
            start = viewDistance - Math.max(4.0F, Math.min(64.0F, viewDistance / 10.0F));
            end = viewDistance;
        }
        RenderSystem.setShaderFogStart(start);
        RenderSystem.setShaderFogEnd(end);
        class_638 world = class_310.method_1551().field_1687;
        float clear = 1.0F - (world != null ? world.method_8430(tickDelta) : 0.0F) * 0.4F;
        RenderSystem.setShaderFogColor(0.62F * clear, 0.75F * clear, 1.0F * clear, 1.0F);
    }
}
