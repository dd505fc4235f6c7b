package com.nornerel.wind;

import com.nornerel.config.ConfigManager;
import com.nornerel.weather.WeatherManager;

import java.util.Random;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_310;
import net.minecraft.class_3532;

/**
 * Calculates a global, dynamic wind simulation.
 *
 * Speed-related timings respect the configured {@code windUpdateSpeed}.
 */
public class WindManager {

    private static final WindManager INSTANCE = new WindManager();
    private final Random random = new Random();

    // Interpolation variables
    private class_243 direction = new class_243(1.0, 0.0, 0.0);
    private double strength = 0.40;
    
    // Physics targets
    private double targetYaw = 0.0;
    private double targetStrength = 0.40;
    private double currentYaw = 0.0;

    private double gustStrength = 0.0;
    private int gustTicksRemaining = 0;

    // Rare natural wind events: straight-wind squalls or turbulent bursts.
    private int naturalEventTicksRemaining = 0;
    /**
     * 1.0 is neutral; getNaturalEventIntensity returns it whenever no event runs.
     */
    private double naturalEventIntensity = 1.0;
    private boolean straightWindEvent = false;

    // Developer override
    private boolean overrideActive = false;
    private double overrideYawDegrees = 0.0;

    public static WindManager getInstance() {
        return INSTANCE;
    }

    private WindManager() {
    }

    public class_243 getDirection() {
        return direction;
    }

    public double getStrength() {
        return strength;
    }

    // Shelter factor: 1.0 = fully exposed to wind, 0.05 = heavily sheltered (under a roof / indoors).
    // Smoothly interpolated so shelter transitions feel gradual, not instantaneous.
    private double shelterFactor = 1.0;

    public double getShelterFactor() {
        return shelterFactor;
    }

    public boolean isNaturalEventActive() {
        return naturalEventTicksRemaining > 0;
    }

    public double getNaturalEventIntensity() {
        return isNaturalEventActive() ? naturalEventIntensity : 1.0;
    }

    public boolean isStraightWindEvent() {
        return isNaturalEventActive() && straightWindEvent;
    }

    /**
     * Effective combined wind strength.
     * Incorporates: base strength * windStrengthMultiplier * natural event intensity,
     * times shelterFactor when indoor shelter effects are enabled.
     */
    public double getEffectiveStrength() {
        // With strength 0.4, multiplier 1.0, event intensity 1.5 and shelter 0.05, this gives 0.4
        // × 1.5 × 0.05 = 0.03.
        double base = strength * ConfigManager.getConfig().windStrengthMultiplier * getNaturalEventIntensity();
        if (ConfigManager.getConfig().enableIndoorShelterEffects) {
            return base * shelterFactor;
        }
        return base;
    }

    /**
     * Wind angle in degrees for the shader.
     * Returns 0 when shader wind is disabled so the uniform is always safe to read.
     */
    public double getShaderWindAngle() {
        if (!ConfigManager.getConfig().enableShaderWind) return 0.0;
        // The override angle wins over currentYaw, which the override never updates.
        if (overrideActive) return getOverrideYawDegrees();
        return Math.toDegrees(currentYaw);
    }

    /**
     * Wind strength value for the shader uniform.
     * Returns 0 when shader wind is disabled.
     */
    public double getShaderWindStrength() {
        if (!ConfigManager.getConfig().enableShaderWind) return 0.0;
        return getEffectiveStrength();
    }

    /**
     * Shelter factor for the shader uniform.
     * Returns 1.0 (fully exposed) when shader wind is disabled.
     */
    public double getShaderShelterFactor() {
        if (!ConfigManager.getConfig().enableShaderWind) return 1.0;
        return getShelterFactor();
    }

    public boolean isWindy() {
        // Measured on effective strength, so being sheltered can make this false in strong wind.
        return getEffectiveStrength() > 0.3;
    }

    public double getOverrideYawDegrees() {
        return overrideYawDegrees;
    }

    public boolean isOverrideActive() {
        return overrideActive;
    }

    /**
     * Strength is clamped to 0..3, above the 1.5 cap of normal ticks. The direction is flattened
     * to y = 0 and normalized.
     */
    public void setOverride(double strength, double yawDegrees) {
        this.overrideActive = true;
        this.strength = Math.max(0.0, Math.min(3.0, strength));
        this.overrideYawDegrees = yawDegrees;
        double rad = Math.toRadians(yawDegrees);
        this.direction = new class_243(Math.cos(rad), 0.0, Math.sin(rad)).method_1029();
    }

    public void clearOverride() {
        // Strength and direction keep their override values, and later normal ticks ease them back
        // toward currentYaw and the targets.
        this.overrideActive = false;
    }

    public void tick() {
        ConfigManager.Config config = ConfigManager.getConfig();
        // While overridden nothing advances: no gusts, events or shelter updates.
        if (overrideActive) {
            return;
        }

        // Master switch: if wind is disabled, smoothly coast to zero strength
        if (!config.windEnabled) {
            // Only strength moves. Direction, gusts, events and shelter factor stay frozen while
            // wind is off.
            strength = class_3532.method_16436(0.05, strength, 0.0);
            return;
        }

        // Developer Lock Wind Stage
        if (config.lockedWindStage > 0) {
            // Stage 1 gives 0.20, stage 2 gives 0.50, and stage 3 and above give 0.95. Gusts,
            // natural events and shelter are not updated in this mode.
            double target = 0.20;
            if (config.lockedWindStage == 2) target = 0.50;
            else if (config.lockedWindStage >= 3) target = 0.95;
            strength = class_3532.method_16436(0.05, strength, target);
            
            // About 1 percent of ticks nudge the heading by up to ±45 degrees.
            if (random.nextDouble() < 0.01) targetYaw += (random.nextDouble() - 0.5) * (Math.PI / 2);
            double yawDiff = class_3532.method_15338(Math.toDegrees(targetYaw - currentYaw));
            currentYaw = Math.toRadians(Math.toDegrees(currentYaw) + yawDiff * 0.02);
            class_243 targetDir = new class_243(Math.cos(currentYaw), 0.0, Math.sin(currentYaw)).method_1029();
            direction = new class_243(
                class_3532.method_16436(0.05, direction.field_1352, targetDir.field_1352), 0.0,
                class_3532.method_16436(0.05, direction.field_1350, targetDir.field_1350)
            ).method_1029();
            return;
        }

        // Gather wind intensity multipliers based on world weather
        double weatherFactor = 1.0;
        double thunderFactor = 1.0;
        try {
            class_310 client = class_310.method_1551();
            if (client.field_1687 != null) {
                float rainGrad = client.field_1687.method_8430(1.0f);
                float thunderGrad = client.field_1687.method_8478(1.0f);
                // Full rain adds 0.5 and full thunder adds 1.5 to their factors. A storm at
                // intensity 1.5 adds another 1.5 and 3.0.
                weatherFactor += rainGrad * 0.5;
                thunderFactor += thunderGrad * 1.5;
            }
        } catch (Exception e) {
        }

        // Scale with custom storms
        double stormIntensity = WeatherManager.getInstance().getStormIntensity();
        weatherFactor += stormIntensity * 1.0;
        thunderFactor += stormIntensity * 2.0;

        // Scale update/transition speeds by config
        double updateSpeed = config.windUpdateSpeed * (0.8 + 0.4 * weatherFactor);

        // Randomly evolve base wind heading and strength
        double yawChance = config.testMode ? 0.30 : 0.05 * updateSpeed;
        // updateSpeed is windUpdateSpeed × (0.8 + 0.4 × weatherFactor), so calm weather gives 1.2×
        // and weatherFactor 3.0 gives 2.0×. A higher updateSpeed also raises these odds.
        double strengthChance = config.testMode ? 0.40 : 0.10 * updateSpeed;

        if (random.nextDouble() < yawChance) {
            // A new heading can jump up to ±180 degrees; currentYaw follows gradually.
            targetYaw += (random.nextDouble() - 0.5) * (Math.PI * 2);
        }
        
        if (random.nextDouble() < strengthChance) {
            // Storms raise the base strength; calm weather occasionally drops to a near-still 0.05
            double baseStrength;
            if (stormIntensity > 0) {
                // At intensity 1.5 the storm base is 0.55 to 0.70, and times weatherFactor it can
                // exceed 1.5, which is capped later. The calm base is 0.05 15 percent of the time,
                // otherwise 0.12 to 0.40.
                baseStrength = 0.22 + stormIntensity * 0.22 + random.nextDouble() * 0.15;
            } else {
                baseStrength = random.nextDouble() < 0.15 ? 0.05 : 0.12 + random.nextDouble() * 0.28;
            }
            // targetStrength persists until the next successful roll.
            targetStrength = baseStrength * weatherFactor;
        }

        // Rare natural events, shorter and stronger than background gusts.
        if (naturalEventTicksRemaining > 0) {
            naturalEventTicksRemaining--;
        } else if (random.nextDouble() < 0.00015) { // around once every ~5.5 minutes at 20 TPS
            // Events last 300 to 599 ticks at intensity 1.35 to 2.0, and a new one can start only
            // after the current one ends.
            naturalEventTicksRemaining = 300 + random.nextInt(300); // 15-30 seconds
            naturalEventIntensity = 1.35 + random.nextDouble() * 0.65;
            straightWindEvent = random.nextBoolean();
        }

        // Random gusts
        if (gustTicksRemaining > 0) {
            gustTicksRemaining--;
            if (gustTicksRemaining <= 0) {
                // The gust decays each tick and is forced to exactly 0 when the timer runs out.
                gustStrength = 0.0;
            } else {
                gustStrength = class_3532.method_16436(0.05, gustStrength, 0.0); // Smoothly decay gusts
            }
        } else {
            // Gust chance per tick scales with gustFrequency and thunder
            double gustChance = config.testMode ? 0.08 : 0.005 * config.gustFrequency * thunderFactor;
            // Gust odds grow with thunderFactor. A gust is 0.30 to 0.80 times weatherFactor and
            // lasts 60 to 139 ticks, or 30 in test mode.
            if (random.nextDouble() < gustChance) {
                gustStrength = (0.30 + random.nextDouble() * 0.50) * weatherFactor; // 0.30-0.80, scaled by weather
                gustTicksRemaining = config.testMode ? 30 : 60 + random.nextInt(80);
            }
        }

        // Interpolate rotation (speed depends on config updateSpeed)
        double yawDiff = class_3532.method_15338(Math.toDegrees(targetYaw - currentYaw));
        // The heading moves 2 percent of the remaining difference per tick, times updateSpeed.
        currentYaw = Math.toRadians(Math.toDegrees(currentYaw) + yawDiff * 0.02 * updateSpeed);
        
        // Convert to direction vector
        double nextX = Math.cos(currentYaw);
        double nextZ = Math.sin(currentYaw);
        class_243 targetDir = new class_243(nextX, 0.0, nextZ).method_1029();
        
        // Smooth direction interpolate
        direction = new class_243(
            class_3532.method_16436(0.05, direction.field_1352, targetDir.field_1352),
            0.0,
            class_3532.method_16436(0.05, direction.field_1350, targetDir.field_1350)
        ).method_1029();

        // Smoothly interpolate strength toward base + gust, capped at 1.5
        double totalTargetStrength = Math.min(1.5, targetStrength + gustStrength);
        // The step is 0.02 × updateSpeed + 0.01, e.g. 0.034 at 1.2× speed. The 0.01 floor keeps
        // strength moving even when windUpdateSpeed is 0.
        strength = class_3532.method_16436(0.02 * updateSpeed + 0.01, strength, totalTargetStrength);

        // Update shelter factor by probing the player's environment every tick
        try {
            class_310 client = class_310.method_1551();
            if (client.field_1687 != null && client.field_1724 != null) {
                class_2338 pos = client.field_1724.method_24515();
                // hasRoof is true only when method_8311 is false for both the player's block and
                // the one above it.
                boolean hasRoof = !client.field_1687.method_8311(pos) && !client.field_1687.method_8311(pos.method_10084());
                
                double targetShelter = 1.0;
                if (hasRoof) {
                    // Check roof height to distinguish shallow shelters from deep indoor/underground ones
                    int highestBlockY = client.field_1687.method_8624(class_2902.class_2903.field_13197,
                            pos.method_10263(), pos.method_10260());
                    
                    // If the column top is above the feet, a roof of 15 or fewer blocks at y ≥ 55
                    // gives 0.20, otherwise 0.05. If it is not above the feet, the result is 0.40.
                    if (highestBlockY > pos.method_10264()) {
                        int roofThickness = highestBlockY - pos.method_10264();
                        if (roofThickness <= 15 && pos.method_10264() >= 55) {
                            targetShelter = 0.20; // Shallow, high shelters still get some breeze
                        } else {
                            targetShelter = 0.05; // Deep indoor shelters almost fully block wind
                        }
                    } else {
                        targetShelter = 0.40;
                    }
                }
                
                // Ease toward the target shelter value
                shelterFactor = class_3532.method_16436(0.08, shelterFactor, targetShelter);
            } else {
                // Without a world or player, or on any exception, shelter snaps to fully exposed
                // instead of easing.
                shelterFactor = 1.0;
            }
        } catch (Exception ignored) {
            shelterFactor = 1.0;
        }
    }
}
