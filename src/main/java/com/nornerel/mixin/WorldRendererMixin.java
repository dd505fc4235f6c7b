/*
 * Slants rain by shearing the model-view matrix around renderWeather: the HEAD injection pushes a
 * shear built from wind direction and strength, and the RETURN injection pops it. Every push needs
 * its matching pop, so both injections check the same two config flags; they stay paired only
 * while those flags do not change between the two calls.
 */
package com.nornerel.mixin;

import com.nornerel.config.ConfigManager;
import com.nornerel.wind.WindManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_243;
import net.minecraft.class_761;
import net.minecraft.class_765;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_761.class)
public class WorldRendererMixin {
    
    @Inject(method = "renderWeather(Lnet/minecraft/client/render/LightmapTextureManager;FDDD)V", at = @At("HEAD"))
    private void onRenderWeatherStart(class_765 manager, float tickDelta, double cameraX, double cameraY, double cameraZ, CallbackInfo ci) {
        ConfigManager.Config config = ConfigManager.getConfig();
        if (!config.windEnabled || !config.enableDynamicRain) return;
        
        WindManager wind = WindManager.getInstance();
        class_243 windDir = wind.getDirection();
        double windStrength = wind.getEffectiveStrength();
        
        // Example: wind along +X at strength 1 with rainAngleStrength 1 gives sx = -0.32 and sz =
        // 0.
        float sx = (float) (-windDir.field_1352 * windStrength * 0.32 * config.rainAngleStrength);
        float sz = (float) (-windDir.field_1350 * windStrength * 0.32 * config.rainAngleStrength);
        
        // Shear the weather geometry so rain slants with the wind
        Matrix4f shearMatrix = new Matrix4f(
            1f, 0f, 0f, 0f,
            sx, 1f, sz, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
        );
        
        // JOML's 16-float Matrix4f constructor reads columns, so sx and sz sit in the Y column:
        // each vertex's X gains sx times its Y and its Z gains sz times its Y. pushMatrix saves
        // the current model-view for the pop at RETURN, and applyModelViewMatrix makes the sheared
        // stack take effect for the weather draw.
        RenderSystem.getModelViewStack().pushMatrix();
        RenderSystem.getModelViewStack().mul(shearMatrix);
        RenderSystem.applyModelViewMatrix();
    }
    
    @Inject(method = "renderWeather(Lnet/minecraft/client/render/LightmapTextureManager;FDDD)V", at = @At("RETURN"))
    private void onRenderWeatherEnd(class_765 manager, float tickDelta, double cameraX, double cameraY, double cameraZ, CallbackInfo ci) {
        ConfigManager.Config config = ConfigManager.getConfig();
        if (!config.windEnabled || !config.enableDynamicRain) return;
        
        // Removes the shear pushed at HEAD and re-applies the stack so later rendering uses the
        // unsheared matrix.
        RenderSystem.getModelViewStack().popMatrix();
        RenderSystem.applyModelViewMatrix();
    }
}
