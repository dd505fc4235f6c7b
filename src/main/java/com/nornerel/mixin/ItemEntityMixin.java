/*
 * Pushes item entities horizontally along the wind at the start of each tick, once effective wind
 * strength is above 0.4. Vertical velocity is left as it was.
 */
package com.nornerel.mixin;

import com.nornerel.config.ConfigManager;
import com.nornerel.wind.WindManager;

import net.minecraft.class_1542;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1542.class)
public class ItemEntityMixin {
    
    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        class_1542 entity = (class_1542) (Object) this;
        
        ConfigManager.Config config = ConfigManager.getConfig();
        if (!config.windEnabled || !config.enableItemWindPush) return;
        
        WindManager wind = WindManager.getInstance();
        double windStrength = wind.getEffectiveStrength();
        
        if (windStrength <= 0.4) return;
        
        class_243 windDir = wind.getDirection();
        // Subtracting 0.35 rather than 0.4 gives a small nonzero force just above the cutoff
        // (about 0.00175); at strength 1.0 it is 0.035 * 0.65 = 0.02275.
        double force = 0.035 * (windStrength - 0.35);
        
        // No push is added when method_5799 or method_5771 returns true for the item.
        if (entity.method_5799() || entity.method_5771()) return;
        
        if (entity.method_24828()) {
            class_243 velocity = entity.method_18798();
            entity.method_18800(
                velocity.field_1352 + windDir.field_1352 * force,
                velocity.field_1351,
                velocity.field_1350 + windDir.field_1350 * force
            );
        }
    }
}
