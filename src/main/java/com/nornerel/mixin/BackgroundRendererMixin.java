package com.nornerel.mixin;

import com.nornerel.config.ConfigManager;
import com.nornerel.weather.WeatherManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_758.class)
public class BackgroundRendererMixin {
    /**
     * Runs at RETURN, so the fog start, end and colour the target method set are read back and
     * scaled rather than replaced.
     */
    @Inject(method = "applyFog(Lnet/minecraft/client/render/Camera;Lnet/minecraft/client/render/BackgroundRenderer$FogType;FZF)V", at = @At("RETURN"))
    private static void onApplyFog(class_4184 camera, class_758.class_4596 fogType, float viewDistance, boolean thickFog, float tickDelta, CallbackInfo ci) {
        ConfigManager.Config config = ConfigManager.getConfig();
        if (!config.enableFog) return;

        float currentStart = RenderSystem.getShaderFogStart();
        float currentEnd = RenderSystem.getShaderFogEnd();

        // Rain and time from the client world; storm level from the weather manager
        double rainGrad = 0.0;
        double stormInt = WeatherManager.getInstance().getStormIntensity();
        long time = 0;
        // With no client world, rain and time stay 0, so only the base factor, the storm term and
        // a fixed breathing offset apply.
        try {
            class_310 client = class_310.method_1551();
            if (client.field_1687 != null) {
                rainGrad = client.field_1687.method_8430(tickDelta);
                time = client.field_1687.method_8510();
            }
        } catch (Exception ignored) {}

        // Base factor (1.15 pushes fog further out)
        double factor = 1.15;

        // 1. Subtly decrease visibility under rain
        if (rainGrad > 0.01) {
            factor -= rainGrad * 0.12 * config.fogDensity;
        }

        // 2. Subtly decrease visibility under storms
        if (stormInt > 0.01) {
            // With fogDensity 1 and stormFogMultiplier 1.2, full rain gives 1.15 - 0.12 = 1.03.
            // Adding a full storm subtracts 0.216 more, for 0.814.
            factor -= stormInt * 0.18 * config.fogDensity * config.stormFogMultiplier;
        }

        // 3. Slow morphing breathing effect over time
        double animTime = (time + tickDelta) * config.fogAnimationSpeed;
        // The period is 2π / 0.012, about 524 ticks, at animation speed 1, with a swing of ±0.008.
        double breathingOffset = Math.sin(animTime * 0.012) * 0.008;
        factor += breathingOffset;

        // Keep at least half of the original fog distance
        factor = Math.max(0.5, factor);

        // Start and end use the same factor so the fog band keeps its proportions.
        RenderSystem.setShaderFogStart(currentStart * (float) factor);
        RenderSystem.setShaderFogEnd(currentEnd * (float) factor);

        // Color tinting logic (blending with gray during storms)
        if (config.fogColorTinting) {
            float[] currentColor = RenderSystem.getShaderFogColor();
            // Alpha passes through unchanged. In clear weather r gains 0.008, g gains 0.004 and b
            // loses 0.0008, each clamped to 0..1.
            if (currentColor != null && currentColor.length >= 4) {
                float r = currentColor[0];
                float g = currentColor[1];
                float b = currentColor[2];
                float a = currentColor[3];

                // Warm shift in clear weather, fading out with rain and storms
                float brightness = (float) Math.max(0.0, (1.0 - rainGrad - stormInt * 0.5) * 0.008);
                // Cool and grey shifts for rain and storms
                float rainGreyLevel = (float) (rainGrad * 0.01);
                float stormGreyLevel = (float) (stormInt * 0.015);

                // Apply filtering tweaks
                r = Math.max(0.0f, Math.min(1.0f, r + brightness - rainGreyLevel - stormGreyLevel));
                g = Math.max(0.0f, Math.min(1.0f, g + (brightness * 0.5f) - (rainGreyLevel * 0.2f) - (stormGreyLevel * 0.5f)));
                b = Math.max(0.0f, Math.min(1.0f, b - (brightness * 0.1f) + (rainGreyLevel * 0.15f) - (stormGreyLevel * 0.3f)));

                RenderSystem.setShaderFogColor(r, g, b, a);
            }
        }
    }
}
