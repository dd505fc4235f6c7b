/*
 * Adds a wind drift to particles after their own tick finishes, skipping the mod's two wind
 * particle types. Instances of class_3937 get a config-scaled push and have a positive field_3869
 * damped in strong wind; every other particle gets a small fixed drift. The wind's X and Z
 * components go into the shadowed fields field_3852 and field_3850, which the mixin writes
 * directly.
 */
package com.nornerel.mixin;

import com.nornerel.client.particle.WindAmbientParticle;
import com.nornerel.client.particle.WindGustParticle;
import com.nornerel.config.ConfigManager;
import com.nornerel.wind.WindManager;

import net.minecraft.class_243;
import net.minecraft.class_3937;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_703.class)
public abstract class ParticleMixin {
    @Shadow protected double field_3852;
    @Shadow protected double field_3869;
    @Shadow protected double field_3850;
    
    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        ConfigManager.Config config = ConfigManager.getConfig();
        if (!config.windEnabled) return;
        
        // Going through Object lets instanceof test the runtime particle type; testing the mixin
        // class itself against unrelated particle classes would not compile.
        Object self = this;
        
        // These types are excluded from every adjustment below.
        if (self instanceof WindGustParticle || self instanceof WindAmbientParticle) {
            return;
        }
        
        WindManager wind = WindManager.getInstance();
        class_243 windDir = wind.getDirection();
        double windStrength = wind.getEffectiveStrength();
        
        boolean isSmoke = self instanceof class_3937;
        
        if (isSmoke) {
            if (config.enableSmokePhysics) {
                // With smokeWindInfluence 1.0 and strength 0.5, each tick adds 0.06 times the wind
                // direction components.
                double force = 0.12 * config.smokeWindInfluence;
                
                this.field_3852 += windDir.field_1352 * windStrength * force; 
                this.field_3850 += windDir.field_1350 * windStrength * force;
                
                // Strong wind flattens rising smoke
                if (windStrength > 0.3 && this.field_3869 > 0) {
                    // At strength 0.8 the factor is 0.88, so field_3869 shrinks by 12% each tick
                    // while it stays positive.
                    double dampening = 1.0 - (windStrength * 0.15);
                    this.field_3869 *= dampening;
                }
            }
        } else {
            // Fixed scale with no config factor: at strength 1.0 a particle gains 0.002 per tick
            // along the wind.
            this.field_3852 += windDir.field_1352 * windStrength * 0.002; 
            this.field_3850 += windDir.field_1350 * windStrength * 0.002;
        }
    }
}
