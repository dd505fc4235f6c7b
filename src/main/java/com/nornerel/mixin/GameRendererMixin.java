/*
 * Adds wind-driven camera sway and storm shake after tiltViewWhenHurt returns, by pushing extra
 * rotations onto the matrix stack passed to it. Wind strength comes from WindManager, storm state
 * from WeatherManager, and the enable flag and scale factors from ConfigManager.
 */
package com.nornerel.mixin;

import com.nornerel.config.ConfigManager;
import com.nornerel.weather.WeatherManager;
import com.nornerel.wind.WindManager;

import java.util.Random;

import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
public class GameRendererMixin {
    
    /**
     * Belongs to the mixed-in instance and is used only for storm shake, so the shake offsets are
     * freshly random on each call.
     */
    private final Random random = new Random();
    
    @Inject(method = "tiltViewWhenHurt(Lnet/minecraft/client/util/math/MatrixStack;F)V", at = @At("RETURN"))
    private void onTiltView(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        ConfigManager.Config config = ConfigManager.getConfig();
        if (!config.enableCameraEffects) return;
        
        class_310 client = class_310.method_1551();
        // Both fields must be non-null before field_1687 is read for the time below; otherwise no
        // rotation is added.
        if (client.field_1687 == null || client.field_1724 == null) return;
        
        WindManager wind = WindManager.getInstance();
        double windStrength = wind.getEffectiveStrength();
        
        // Skip if wind is too weak
        if (windStrength < 0.05) return;
        
        long time = client.field_1687.method_8510();
        
        // Wind sway effect based on strength
        double swayFrequency = 0.04;
        // Adding tickDelta to the tick count keeps the sine phase moving smoothly between ticks;
        // at 0.04 radians per tick one sway cycle spans about 157 ticks (2π / 0.04).
        double swayOscillation = Math.sin((time + tickDelta) * swayFrequency);
        // Example: strength 0.5 and windSwayStrength 1.0 with the sine at its peak of 1 give 0.5 *
        // 1 * 0.25 = 0.125 degrees.
        float swayAngle = (float) (swayOscillation * windStrength * config.windSwayStrength * 0.25);
        
        // Storm shake effect
        float shakeX = 0;
        float shakeY = 0;
        float shakeZ = 0;
        
        boolean stormActive = WeatherManager.getInstance().isStormActive();
        
        if (stormActive && windStrength > 0.8) {
            // Maps strength 0.8..1.0 onto 0..1, so 0.9 gives 0.5; nothing here clamps it, so
            // strength above 1.0 gives a factor above 1.
            double intensityFactor = (windStrength - 0.8) / 0.2;
            double baseShake = intensityFactor * config.stormShakeStrength * 0.038;
            
            // Each axis gets a value in [-baseShake/2, baseShake/2); with intensity 1 and
            // stormShakeStrength 1 that is about ±0.019 degrees.
            shakeX = (float) ((random.nextDouble() - 0.5) * baseShake);
            shakeY = (float) ((random.nextDouble() - 0.5) * baseShake);
            shakeZ = (float) ((random.nextDouble() - 0.5) * baseShake);
        }
        
        // Apply sway
        matrices.method_22907(class_7833.field_40718.rotationDegrees(swayAngle + shakeZ));
        
        // Apply storm shake rotations
        if (shakeX != 0 || shakeY != 0) {
            matrices.method_22907(class_7833.field_40714.rotationDegrees(shakeX));
            matrices.method_22907(class_7833.field_40716.rotationDegrees(shakeY));
        }
    }
}
