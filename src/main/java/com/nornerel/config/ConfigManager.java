/*
 * Holds one process-wide Config of tunable settings and reads and writes it as pretty-printed JSON
 * in nornerel.json under the loader's config directory. load replaces the current instance only
 * when the file parses to a non-null object, and it writes the defaults when no file exists.
 * applyPreset and resetToDefaultConfig change the settings and save them at once. Other code reads
 * settings through getConfig, so any read before load sees the field defaults.
 */
package com.nornerel.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.fabricmc.loader.api.FabricLoader;

public class ConfigManager {
    /**
     * The path is resolved once, when the class is first initialised.
     */
    private static final File CONFIG_FILE = new File(FabricLoader.getInstance().getConfigDir().toFile(), "nornerel.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public enum PerformancePreset {
        LOW, MEDIUM, HIGH, ULTRA
    }

    /**
     * The field initialisers are the defaults. Gson builds the object through the implicit
     * no-argument constructor, so a key missing from the file keeps its default here.
     */
    public static class Config {
        public PerformancePreset performancePreset = PerformancePreset.HIGH;

        // Wind System
        public boolean windEnabled = true;
        public double windStrengthMultiplier = 1.5;
        public double windUpdateSpeed = 0.25;
        public double gustFrequency = 1.5;
        public int lockedWindStage = 0;

        // Particles & Effects
        public boolean gustParticlesEnabled = true;
        public double particleDensity = 3.0;
        /**
         * Multiplies each gust particle's alpha every tick. A value of 0 hides the particles, and
         * a value above 1 lifts the alpha of the fully visible phase above 1.
         */
        public double gustVisibility = 1.0;
        public double particleSpawnRange = 128.0;
        public double particleMinScale = 0.08;
        public double particleMaxScale = 0.14;

        public boolean enableSmokePhysics = true;
        public double smokeWindInfluence = 1.0;

        public boolean enableDynamicRain = true;
        public double rainAngleStrength = 1.0;
        public double rainDensity = 1.0;

        public boolean enableCameraEffects = true;
        public double windSwayStrength = 1.0;
        public double stormShakeStrength = 1.0;

        public boolean enableStorms = true;
        public double stormFrequency = 0.4;
        public double stormDuration = 45.0;
        public double stormIntensity = 1.0;

        // Vegetation
        public boolean enableLeaves = true;
        public boolean enableDust = true;
        public boolean enableDebris = true;
        public boolean enableFlyingBlocks = true;
        public double leafDensityMultiplier = 1.5;
        public double leafMaxAgeFactor = 1.0;
        public double leafScaleMultiplier = 1.25;
        public double leafDistantDensityFactor = 0.5;
        public double leafStrayChance = 0.15;

        // Audio System
        public boolean enableWeatherSounds = true;
        public double windVolume = 0.6;
        public double rainVolume = 0.8;
        public double thunderVolume = 1.0;
        public boolean enableLeafRustleSound = true;
        public double leafRustleVolume = 0.3;

        // Fog system
        public boolean enableFog = false;
        public double fogDensity = 1.0;
        public double stormFogMultiplier = 1.2;
        public double fogAnimationSpeed = 1.0;
        public boolean fogColorTinting = true;

        // Interactive wind
        public boolean enableGrassWind = false;
        public int grassWindUpdateInterval = 6;
        public double grassWindRange = 48.0;

        // Test Mode
        public boolean testMode = false;
        public boolean enableItemWindPush = true;
        public boolean enablePlayerWindPush = true;
        public double playerWindPushStrength = 0.45;
        public double playerWindPushMinStrength = 0.70;
        public boolean enableIndoorShelterEffects = true;
        public boolean enableShaderWind = true;
        public boolean enableRollingStones = true;
        public boolean enableBlockDestruction = false;

        // Performance limit
        public double maxParticleRenderDistance = 64.0;
    }

    /**
     * load and resetToDefaultConfig replace this whole object, so code that kept a reference from
     * getConfig across either call still holds the old settings.
     */
    private static Config config = new Config();

    public static Config getConfig() { return config; }

    public static void load() {
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                Config loaded = GSON.fromJson(reader, Config.class);
                // Gson yields null for an empty file; in that case, and when parsing throws, the
                // previous instance stays in place and the file is left untouched.
                if (loaded != null) config = loaded;
            } catch (Exception e) {
                System.err.println("[NorneRel] Failed to load config, using defaults.");
                e.printStackTrace();
            }
        } else {
            // On first run the defaults are written out, so a file exists for later edits.
            save();
        }
    }

    public static void save() {
        try {
            // The result of mkdirs is not checked; if the folder cannot be made, the FileWriter
            // below throws and the catch reports it.
            if (!CONFIG_FILE.getParentFile().exists()) CONFIG_FILE.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                // FileWriter truncates the file first, then every public field, including the
                // preset enum by name, is written.
                GSON.toJson(config, writer);
            }
        } catch (Exception e) {
            System.err.println("[NorneRel] Failed to save config.");
            e.printStackTrace();
        }
    }

    /**
     * Only the fields listed under each preset change. LOW leaves grassWindRange and
     * grassWindUpdateInterval at their previous values, and every preset sets enableGrassWind to
     * false. A null preset matches no branch, so only performancePreset is set to null before
     * saving.
     */
    public static void applyPreset(PerformancePreset preset) {
        config.performancePreset = preset;
        if (preset == PerformancePreset.LOW) {
            config.gustParticlesEnabled = false;
            config.enableLeaves = false;
            config.enableDust = false;
            config.enableDebris = false;
            config.enableSmokePhysics = false;
            config.enableCameraEffects = false;
            config.enableFog = false;
            config.enableGrassWind = false;
            config.particleDensity = 0.0;
            config.particleSpawnRange = 48.0;
        } else if (preset == PerformancePreset.MEDIUM) {
            config.gustParticlesEnabled = true;
            config.enableLeaves = true;
            config.enableDust = true;
            config.enableDebris = false;
            config.enableSmokePhysics = true;
            config.enableCameraEffects = true;
            config.enableFog = true;
            config.enableGrassWind = false;
            config.particleDensity = 1.0;
            config.particleSpawnRange = 80.0;
            config.grassWindRange = 32.0;
            config.grassWindUpdateInterval = 8;
        } else if (preset == PerformancePreset.HIGH) {
            config.gustParticlesEnabled = true;
            config.enableLeaves = true;
            config.enableDust = true;
            config.enableDebris = true;
            config.enableSmokePhysics = true;
            config.enableCameraEffects = true;
            config.enableFog = true;
            config.enableGrassWind = false;
            config.particleDensity = 2.0;
            config.particleSpawnRange = 128.0;
            config.grassWindRange = 48.0;
            config.grassWindUpdateInterval = 6;
        } else if (preset == PerformancePreset.ULTRA) {
            config.gustParticlesEnabled = true;
            config.enableLeaves = true;
            config.enableDust = true;
            config.enableDebris = true;
            config.enableSmokePhysics = true;
            config.enableCameraEffects = true;
            config.enableFog = true;
            config.enableGrassWind = false;
            config.particleDensity = 3.5;
            config.particleSpawnRange = 160.0;
            config.grassWindRange = 64.0;
            config.grassWindUpdateInterval = 4;
        }
        save();
    }

    public static void resetToDefaultConfig() {
        // Any reference callers kept from getConfig still points to the old object after this.
        config = new Config();
        save();
    }
}
