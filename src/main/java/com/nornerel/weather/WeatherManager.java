package com.nornerel.weather;

import com.nornerel.config.ConfigManager;
import com.nornerel.wind.WindManager;

import java.util.Random;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;

/**
 * Manages dynamic weather states and storms.
 * Drives storm intensity, thunder and the ambient wind/leaf soundscape.
 */
public class WeatherManager {

    /**
     * Single shared instance. All state below is changed from tick() and the start/stop calls
     * without synchronization, so they are expected to run on one thread.
     */
    private static final WeatherManager INSTANCE = new WeatherManager();
    private final Random random = new Random();

    private boolean stormActive = false;
    private int stormTicksRemaining = 0;
    private double stormIntensity = 0.0;
    private double targetStormIntensity = 0.0;

    // Smoothly accumulated leaf rustle volume to avoid hard on/off sound cycling
    private float smoothLeafVolume = 0.0f;

    public static WeatherManager getInstance() {
        return INSTANCE;
    }

    private WeatherManager() {
    }

    public boolean isStormActive() {
        // Turning storms off in the config hides an active storm at once, even before tick()
        // clears the flag.
        return stormActive && ConfigManager.getConfig().enableStorms;
    }

    public double getStormIntensity() {
        // Once a storm ends this returns 0 immediately, while the private stormIntensity is still
        // fading.
        return isStormActive() ? stormIntensity : 0.0;
    }

    /**
     * Nothing is clamped here. Intensity scales thunder odds and wind directly, and a duration of
     * 0 or less ends the storm on the next tick.
     */
    public void startStorm(double intensity, int durationTicks) {
        this.stormActive = true;
        this.targetStormIntensity = intensity;
        this.stormTicksRemaining = durationTicks;
    }

    /**
     * Only the target is zeroed; stormIntensity keeps fading at 0.005 per tick inside tick().
     */
    public void stopStorm() {
        this.stormActive = false;
        this.targetStormIntensity = 0.0;
        this.stormTicksRemaining = 0;
    }

    public void tick() {
        ConfigManager.Config config = ConfigManager.getConfig();

        // Advance the wind simulation
        WindManager.getInstance().tick();

        // The wind step runs before this check, so wind keeps evolving with storms disabled.
        // Returning here also skips all weather audio.
        if (!config.enableStorms) {
            stormActive = false;
            stormIntensity = 0.0;
            targetStormIntensity = 0.0;
            return;
        }

        if (stormActive) {
            // Thunder odds are 0.003 × target intensity per tick. At intensity 1.5 that is 0.0045,
            // roughly one clap every 222 ticks.
            stormTicksRemaining--;
            
            // Occasional thunder at the player, more frequent in stronger storms
            if (random.nextDouble() < 0.003 * targetStormIntensity) {
                playClientThunder();
            }

            if (stormTicksRemaining <= 0) {
                stormActive = false;
                targetStormIntensity = 0.0;
            }
        } else {
            targetStormIntensity = 0.0;
            
            // Test Mode storm trigger: very frequent, with a fixed 15s duration
            double stormChance = config.testMode ? 0.003 : (config.stormFrequency * 0.000005);
            // Normal odds are stormFrequency × 0.000005 per tick, so frequency 1.0 gives about one
            // storm per 200,000 ticks. Test mode's 0.003 averages one per ~333 ticks.
            if (random.nextDouble() < stormChance) {
                stormActive = true;
                // stormDuration is truncated to whole seconds. At 20 ticks per second, 15 s
                // becomes 300 ticks.
                int durationSecs = config.testMode ? 15 : (int) config.stormDuration;
                targetStormIntensity = config.testMode ? 1.5 : config.stormIntensity;
                stormTicksRemaining = durationSecs * 20;
            }
        }

        // Smoothly adjust storm intensity (ramps up faster than it fades)
        if (stormIntensity < targetStormIntensity) {
            // Rising moves 0.01 per tick and falling 0.005, so going from 0 to 1.5 takes 150 ticks
            // and the fade takes 300. The min/max keep it from overshooting the target.
            stormIntensity = Math.min(targetStormIntensity, stormIntensity + 0.01);
        } else if (stormIntensity > targetStormIntensity) {
            stormIntensity = Math.max(targetStormIntensity, stormIntensity - 0.005);
        }

        // --- Client weather audio (wind gusts, distant thunder, leaf rustle) ---
        if (config.enableWeatherSounds) {
            tickWeatherAudio(config);
        }
    }

    private int audioTicks = 0;

    /**
     * Procedural atmospheric soundscape mixer:
     * - Player-local wind gusts scaled by wind strength.
     * - Distant thunder rumbles during storms.
     * - Leaf rustle around nearby leaf blocks.
     */
    private void tickWeatherAudio(ConfigManager.Config config) {
        // Counted before the null check, so the 35-, 12- and 4-tick cadences keep running while no
        // world is loaded.
        audioTicks++;
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) return;

        WindManager wind = WindManager.getInstance();
        double windStrength = wind.getEffectiveStrength();

        // 1. Player-anchored wind gusts (every 35 ticks)
        if (audioTicks % 35 == 0 && windStrength > 0.05) {
            // The gate uses effective strength, but pitch and volume below use raw strength and
            // apply shelter separately. For example, strength 1.0 in a storm gives a pitch of
            // 0.625 to 0.675.
            boolean storm = isStormActive();
            
            // Pitch rises with wind strength; storms use a higher base pitch
            float pitch = storm 
                    ? (float) (0.5 + (wind.getStrength() * 0.15) + ((random.nextFloat() - 0.5) * 0.05))
                    : (float) (0.3 + (wind.getStrength() * 0.1) + ((random.nextFloat() - 0.5) * 0.03));
            
            // Volume scales with the configurable "Wind Volume" multiplier
            double baseVolFactor = storm ? 0.6 : 0.25;
            // With strength 1.0 and windVolume 1.0 in a storm at intensity 1.5, this gives 0.6 ×
            // 1.9 = 1.14 before shelter and the 1.5 cap.
            float volume = (float) (wind.getStrength() * config.windVolume * baseVolFactor);
            if (storm) volume *= (1.0 + stormIntensity * 0.6);
            
            // Shelter modifier: Wind is reduced when standing in a structure/under a roof
            if (config.enableIndoorShelterEffects) {
                // Wind is never fully muted. Shelter 1.0 leaves volume unchanged, and shelter 0.05
                // keeps about 19 percent.
                volume *= (float) (0.15 + wind.getShelterFactor() * 0.85);
            }
            
            client.field_1687.method_8486(
                client.field_1724.method_23317(),
                client.field_1724.method_23318(),
                client.field_1724.method_23321(),
                class_3417.field_14572,
                class_3419.field_15252,
                Math.min(1.5f, volume),
                pitch,
                false
            );
        }

        // 2. Distant thunder rumbles around/above the player during storms
        if (isStormActive() && random.nextDouble() < (0.002 * config.thunderVolume)) {
            // Odds scale with thunderVolume, so a volume of 0 means no distant thunder at all.
            playDistantThunder(client, config);
        }

        // 3. Leaf rustle (leaf scan cached every 12 ticks, volume smoothed)
        if (config.enableLeafRustleSound && windStrength > 0.08) {
            // Re-scan leaves every 12 ticks to preserve main thread performance
            if (audioTicks % 12 == 0) {
                // The cache is replaced only after a full scan; if the scan throws, the previous
                // cache stays.
                updateNearestLeafCache(client);
            }
            // ... but update the smoothed volume every 4 ticks
            if (audioTicks % 4 == 0) {
                playCachedLeafRustle(client, config, windStrength);
            }
        }
    }

    private int cachedLeafCount = 0;
    private class_2338 cachedNearestLeaf = null;

    private void updateNearestLeafCache(class_310 client) {
        try {
            if (client.field_1724 == null || client.field_1687 == null) return;
            class_2338 playerPos = client.field_1724.method_24515();
            
            int leafCount = 0;
            class_2338 nearestLeaf = null;
            double nearestDistSq = Double.MAX_VALUE;

            // Sample 35 random positions around the player to detect overhanging and adjacent leaves
            for (int i = 0; i < 35; i++) {
                // Offsets span x and z −16..16 and y −4..12 around the player. Only 35 of 18,513
                // positions are sampled, and the same spot can be counted twice.
                int rx = random.nextInt(33) - 16;
                int ry = random.nextInt(17) - 4;
                int rz = random.nextInt(33) - 16;
                class_2338 checkPos = playerPos.method_10069(rx, ry, rz);
                
                class_2680 state = client.field_1687.method_8320(checkPos);
                if (state.method_26164(class_3481.field_15503)) {
                    leafCount++;
                    double distSq = playerPos.method_10262(checkPos);
                    if (distSq < nearestDistSq) {
                        nearestDistSq = distSq;
                        nearestLeaf = checkPos;
                    }
                }
            }
            
            cachedLeafCount = leafCount;
            cachedNearestLeaf = nearestLeaf;
        } catch (Exception e) {}
    }

    private void playCachedLeafRustle(class_310 client, ConfigManager.Config config, double windStrength) {
        try {
            if (client.field_1687 == null) return;

            // Target volume based on cached leaf counts
            float targetVolume = 0.0f;
            // leafFactor saturates at 5 hits. With wind 1.0, 5+ hits and leafRustleVolume 1.0, the
            // target is 0.16, and shelter keeps at least 12 percent of it. Each call then closes
            // 14 percent of the gap, reaching about 91 percent after 16 calls (64 ticks).
            if (cachedLeafCount > 0 && cachedNearestLeaf != null) {
                double leafFactor = Math.min(1.0, cachedLeafCount / 5.0);
                targetVolume = (float) (windStrength * leafFactor * config.leafRustleVolume * 0.16);
                if (config.enableIndoorShelterEffects) {
                    targetVolume *= (float) (0.12 + WindManager.getInstance().getShelterFactor() * 0.88);
                }
            }

            // Ease toward the target volume so rustle fades in/out gradually
            smoothLeafVolume += (targetVolume - smoothLeafVolume) * 0.14f;

            // Only play if above silence threshold
            if (smoothLeafVolume > 0.003f && cachedNearestLeaf != null) {
                // Randomize playback coordinates around the nearest leaf block to represent scattered rustle
                double playX = cachedNearestLeaf.method_10263() + 0.5 + (random.nextDouble() - 0.5) * 8.0;
                // Sound is scattered within ±4 blocks horizontally and ±2 vertically of the leaf
                // block's centre.
                double playY = cachedNearestLeaf.method_10264() + 0.5 + (random.nextDouble() - 0.5) * 4.0;
                double playZ = cachedNearestLeaf.method_10260() + 0.5 + (random.nextDouble() - 0.5) * 8.0;

                // Pick one of three rustle sounds
                class_3414 sound;
                double r = random.nextDouble();
                // Weights are 45, 37 and 18 percent.
                if (r < 0.45) {
                    sound = class_3417.field_28566;
                } else if (r < 0.82) {
                    sound = class_3417.field_42557;
                } else {
                    sound = class_3417.field_42560;
                }
                
                // Rustle at a low soothing pitch
                float pitch = 0.35f + random.nextFloat() * 0.3f;

                client.field_1687.method_8486(
                    playX, playY, playZ,
                    sound,
                    class_3419.field_15256,
                    Math.min(0.65f, smoothLeafVolume),
                    pitch,
                    false
                );
            }
        } catch (Exception e) {}
    }

    private void playDistantThunder(class_310 client, ConfigManager.Config config) {
        try {
            // Relies on the caller having checked the world and player for null. The sound is
            // placed 80 to 200 blocks away in a random direction and 20 to 40 blocks above the
            // player.
            double range = 80.0 + random.nextDouble() * 120.0;
            double angle = random.nextDouble() * Math.PI * 2.0;
            double tx = client.field_1724.method_23317() + Math.cos(angle) * range;
            double tz = client.field_1724.method_23321() + Math.sin(angle) * range;
            double ty = client.field_1724.method_23318() + 30.0 + (random.nextDouble() - 0.5) * 20.0;

            // The 0.5 base does not scale with thunderVolume; only the extra amount of up to 0.8
            // does.
            float volume = (float) (0.5 + random.nextFloat() * 0.8f * config.thunderVolume);
            float pitch = 0.4f + random.nextFloat() * 0.2f;

            client.field_1687.method_8486(
                tx, ty, tz,
                class_3417.field_14865,
                class_3419.field_15252,
                volume,
                pitch,
                false
            );
        } catch (Exception e) {}
    }

    /**
     * Plays a thunder sound at the local player's position.
     */
    private void playClientThunder() {
        try {
            // Called from tick() even when no world is loaded, hence its own null checks.
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null && client.field_1687 != null) {
                float volume = (float) (1.5 * ConfigManager.getConfig().thunderVolume);
                client.field_1687.method_8486(
                    client.field_1724.method_23317(),
                    client.field_1724.method_23318(),
                    client.field_1724.method_23321(),
                    class_3417.field_14865,
                    class_3419.field_15252,
                    volume,
                    0.8f + random.nextFloat() * 0.2f,
                    false
                );
            }
        } catch (Exception e) {
        }
    }
}
