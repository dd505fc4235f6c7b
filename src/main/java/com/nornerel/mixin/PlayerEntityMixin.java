/*
 * Adds a horizontal wind push to players at the start of travel when config enables it and wind is
 * above the configured minimum. No push is added when the player is sheltered: either method_8311
 * fails for both the player's block and the one above it, or a wind-blocking block lies within
 * five steps upwind at foot or torso height. Otherwise the force grows with strength and config,
 * and is raised further by storms, by being airborne and by a rare random gust.
 */
package com.nornerel.mixin;

import com.nornerel.config.ConfigManager;
import com.nornerel.weather.WeatherManager;
import com.nornerel.wind.WindManager;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public class PlayerEntityMixin {
    
    @Inject(method = "travel", at = @At("HEAD"))
    private void onTravel(class_243 movementInput, CallbackInfo ci) {
        // The mixin targets class_1309, so any instance that is not a class_1657 returns here; the
        // pattern variable binds the cast player.
        if (!((Object) this instanceof class_1657 player)) return;

        ConfigManager.Config config = ConfigManager.getConfig();
        if (!config.windEnabled || !config.enablePlayerWindPush || config.playerWindPushStrength <= 0) return;

        WindManager wind = WindManager.getInstance();
        double windStrength = wind.getEffectiveStrength();

        if (windStrength <= config.playerWindPushMinStrength) return;

        if (player.method_7325() || player.method_5715() || player.method_31549().field_7479) return;

        class_2338 pos = player.method_24515();
        boolean isSkyVisible = player.method_37908().method_8311(pos) || player.method_37908().method_8311(pos.method_10084());
        if (!isSkyVisible) return;

        class_243 windDir = wind.getDirection();

        // Look upwind for a wall sheltering the player
        boolean blockedByWall = false;
        // Samples five points behind the player along negative windDir, scaled by 1 to 5, each at
        // y + 0.1 and y + 1.1; the first blocking hit ends the search.
        for (int i = 1; i <= 5; i++) {
            double checkX = player.method_23317() - windDir.field_1352 * i;
            double checkZ = player.method_23321() - windDir.field_1350 * i;
            // Math.floor before the int cast keeps negative coordinates in the right block; a
            // plain cast would turn -0.5 into 0 rather than -1.
            class_2338 checkFeet = new class_2338((int)Math.floor(checkX), (int)Math.floor(player.method_23318() + 0.1), (int)Math.floor(checkZ));
            class_2338 checkTorso = new class_2338((int)Math.floor(checkX), (int)Math.floor(player.method_23318() + 1.1), (int)Math.floor(checkZ));
            
            if (blocksWind(player.method_37908(), checkFeet) || blocksWind(player.method_37908(), checkTorso)) {
                blockedByWall = true;
                break;
            }
        }
        if (blockedByWall) return;

        // Example: strength 0.9 and push strength 1.0 give 0.0108; a storm raises it to 0.0162,
        // and being airborne raises that to 0.02916.
        double force = 0.012 * windStrength * config.playerWindPushStrength;

        boolean isStorm = WeatherManager.getInstance().isStormActive();
        if (isStorm) force *= 1.5;

        boolean onGround = player.method_24828();
        if (!onGround) force *= 1.8;

        // Rare strong gust
        if (windStrength > 0.8) {
            // About a 0.3% chance per call while strength is above 0.8, making the force ten times
            // larger for that call.
            if (player.method_37908().method_8409().method_43057() < 0.003) {
                force *= 10.0;
            }
        }

        player.method_5762(windDir.field_1352 * force, 0.0, windDir.field_1350 * force);
    }
    
    /**
     * Returns true only when the state fails method_26215, its method_26227 result passes
     * method_15769, its method_26220 shape fails method_1110, and it lacks tag field_15503; every
     * other case lets wind through.
     */
    private boolean blocksWind(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) return false;
        if (!state.method_26227().method_15769()) return false;
        if (!state.method_26220(world, pos).method_1110()) {
            if (state.method_26164(class_3481.field_15503)) return false;
            return true;
        }
        return false;
    }
}
