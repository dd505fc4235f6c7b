/*
 * Supplies Mod Menu with a factory for a Cloth Config screen that edits the shared
 * ConfigManager.Config object. Each time the factory is called it reads that object, notes the
 * preset it holds, and lays out entries across six categories. Each entry starts from one config
 * field and has a save consumer that writes the edited value back into the same object. Once those
 * consumers have run, the saving runnable writes the result to disk, either through applyPreset or
 * through save.
 */
package com.nornerel.client;

import com.nornerel.config.ConfigManager;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.class_2561;

/**
 * The entry point Mod Menu looks up for this mod's settings; the class keeps no state between
 * calls.
 */
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The lambda runs every time Mod Menu opens the screen, so each screen starts from the
        // config values current at that moment rather than from values cached at startup.
        return parent -> {
            // Every save consumer below captures this one object and changes it in place, so
            // saving affects whatever object getConfig returned when the screen was built.
            ConfigManager.Config config = ConfigManager.getConfig();
            // This is captured before any entry can change the config. The saving runnable
            // compares against it to tell whether the preset was changed on this particular
            // screen.
            ConfigManager.PerformancePreset shownPreset = config.performancePreset;

            ConfigBuilder builder = ConfigBuilder.create()
                    .setParentScreen(parent)
                    .setTitle(class_2561.method_43471("title.nornerel.config"));

            // A single entry builder is shared by every category; the builders it starts only
            // become entries once build() is called.
            ConfigEntryBuilder entryBuilder = builder.entryBuilder();
            // getOrCreateCategory gives each key its own tab, and tabs appear in the order they
            // are first requested here.
            ConfigCategory generalCategory = builder.getOrCreateCategory(class_2561.method_43471("category.nornerel.general"));
            
            // The preset is not stored directly. Its save consumer passes the chosen value to
            // ConfigManager.applyPreset. The selector starts from config.performancePreset and
            // resets to HIGH. A changed preset is applied again by the saving runnable.
            generalCategory.addEntry(entryBuilder.startEnumSelector(class_2561.method_43471("option.nornerel.preset"), ConfigManager.PerformancePreset.class, config.performancePreset)
                    .setDefaultValue(ConfigManager.PerformancePreset.HIGH)
                    .setSaveConsumer(ConfigManager::applyPreset)
                    .build());

            // This toggle always opens as false because its starting value is the literal false,
            // not a config field. It acts as a one-shot action and stores nothing in the config.
            generalCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.reset_config"), false)
                    .setDefaultValue(false)
                    .setSaveConsumer(newValue -> {
                        // The reset runs only when the user switched the toggle on before saving.
                        // Saving with it left off does nothing here.
                        if (newValue) {
                            ConfigManager.resetToDefaultConfig();
                        }
                    })
                    .build());
            
            // Each toggle from here on follows one pattern: it starts from the stored field,
            // resets to the given default, and writes the chosen boolean straight back into the
            // captured config on save.
            generalCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.wind_enabled"), config.windEnabled)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.windEnabled = newValue)
                    .build());
            generalCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.storm_enabled"), config.enableStorms)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.enableStorms = newValue)
                    .build());
            generalCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.sounds_enabled"), config.enableWeatherSounds)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.enableWeatherSounds = newValue)
                    .build());
            generalCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.particles_enabled"), config.gustParticlesEnabled)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.gustParticlesEnabled = newValue)
                    .build());
            generalCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.fog_enabled"), config.enableFog)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.enableFog = newValue)
                    .build());

            // Numeric fields in this tab give explicit bounds. For example, the strength field
            // accepts anything from 0.0 to 10.0, and its reset button restores 1.5.
            ConfigCategory windCategory = builder.getOrCreateCategory(class_2561.method_43471("category.nornerel.wind_simulation"));
            windCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.wind_strength"), config.windStrengthMultiplier)
                    .setDefaultValue(1.5).setMin(0.0).setMax(10.0)
                    .setSaveConsumer(newValue -> config.windStrengthMultiplier = newValue).build());
            // The lower bound here is 0.01 rather than 0.0, so this value cannot be set to zero
            // from the screen. The accepted range is 0.01 to 1.0, and the default is 0.25.
            windCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.wind_update_speed"), config.windUpdateSpeed)
                    .setDefaultValue(0.25).setMin(0.01).setMax(1.0)
                    .setSaveConsumer(newValue -> config.windUpdateSpeed = newValue).build());

            windCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.gust_frequency"), config.gustFrequency)
                    .setDefaultValue(1.5).setMin(0.0).setMax(5.0)
                    .setSaveConsumer(newValue -> config.gustFrequency = newValue).build());
            // Unlike gust frequency, which may be 0.0, storm frequency has a floor of 0.1, so the
            // screen cannot set it to zero.
            windCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.storm_frequency"), config.stormFrequency)
                    .setDefaultValue(0.4).setMin(0.1).setMax(10.0)
                    .setSaveConsumer(newValue -> config.stormFrequency = newValue).build());
            // This field has the widest range in the tab, 10.0 to 600.0, with a default of 45.0.
            windCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.storm_duration"), config.stormDuration)
                    .setDefaultValue(45.0).setMin(10.0).setMax(600.0)
                    .setSaveConsumer(newValue -> config.stormDuration = newValue).build());
            windCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.storm_intensity"), config.stormIntensity)
                    .setDefaultValue(1.0).setMin(0.1).setMax(5.0)
                    .setSaveConsumer(newValue -> config.stormIntensity = newValue).build());

            // An integer slider limited to the whole numbers 0 through 3; it resets to 0.
            windCategory.addEntry(entryBuilder.startIntSlider(class_2561.method_43471("option.nornerel.locked_wind_stage"), config.lockedWindStage, 0, 3)
                    .setDefaultValue(0)
                    .setSaveConsumer(newValue -> config.lockedWindStage = newValue)
                    .build());
                    
            // Density and scale values in this tab are plain multipliers stored as given. The one
            // exception is gust visibility, which is capped at 0.0 to 1.0.
            ConfigCategory visualsCategory = builder.getOrCreateCategory(class_2561.method_43471("category.nornerel.visuals"));
            visualsCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.particle_density"), config.particleDensity)
                    .setDefaultValue(3.0).setMin(0.0).setMax(5.0)
                    .setSaveConsumer(newValue -> config.particleDensity = newValue).build());
            visualsCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.gust_visibility"), config.gustVisibility)
                    .setDefaultValue(1.0).setMin(0.0).setMax(1.0)
                    .setSaveConsumer(newValue -> config.gustVisibility = newValue).build());
            visualsCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.leaf_density"), config.leafDensityMultiplier)
                    .setDefaultValue(1.5).setMin(0.0).setMax(10.0)
                    .setSaveConsumer(newValue -> config.leafDensityMultiplier = newValue).build());
            // The floor of 0.1 keeps this factor from reaching zero, while leaf density just above
            // may be set to 0.0.
            visualsCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.leaf_age"), config.leafMaxAgeFactor)
                    .setDefaultValue(1.0).setMin(0.1).setMax(5.0)
                    .setSaveConsumer(newValue -> config.leafMaxAgeFactor = newValue).build());
            visualsCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.leaf_scale"), config.leafScaleMultiplier)
                    .setDefaultValue(1.0).setMin(0.1).setMax(5.0)
                    .setSaveConsumer(newValue -> config.leafScaleMultiplier = newValue).build());
            visualsCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.ambient_leaves"), config.enableLeaves)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.enableLeaves = newValue).build());
            visualsCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.ambient_dust"), config.enableDust)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.enableDust = newValue).build());
            visualsCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.ambient_debris"), config.enableDebris)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.enableDebris = newValue).build());
            visualsCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.enable_flying_blocks"), config.enableFlyingBlocks)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.enableFlyingBlocks = newValue).build());
            visualsCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.rolling_stones"), config.enableRollingStones)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.enableRollingStones = newValue).build());

            // Fog, rain and camera values all share an upper bound of 5.0. Fog values have a floor
            // of 0.1, and the angle, sway and shake strengths may drop to 0.0.
            ConfigCategory effectsCategory = builder.getOrCreateCategory(class_2561.method_43471("category.nornerel.effects"));
            effectsCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.fog_density"), config.fogDensity)
                    .setDefaultValue(1.0).setMin(0.1).setMax(5.0)
                    .setSaveConsumer(newValue -> config.fogDensity = newValue).build());
            effectsCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.storm_fog"), config.stormFogMultiplier)
                    .setDefaultValue(1.2).setMin(0.1).setMax(5.0)
                    .setSaveConsumer(newValue -> config.stormFogMultiplier = newValue).build());
            effectsCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.rain_enabled"), config.enableDynamicRain)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.enableDynamicRain = newValue).build());
            effectsCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.rain_angle"), config.rainAngleStrength)
                    .setDefaultValue(1.0).setMin(0.0).setMax(5.0)
                    .setSaveConsumer(newValue -> config.rainAngleStrength = newValue).build());
            effectsCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.rain_density"), config.rainDensity)
                    .setDefaultValue(1.0).setMin(0.1).setMax(5.0)
                    .setSaveConsumer(newValue -> config.rainDensity = newValue).build());
            effectsCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.camera_enabled"), config.enableCameraEffects)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.enableCameraEffects = newValue).build());
            effectsCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.camera_sway"), config.windSwayStrength)
                    .setDefaultValue(1.0).setMin(0.0).setMax(5.0)
                    .setSaveConsumer(newValue -> config.windSwayStrength = newValue).build());
            effectsCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.camera_shake"), config.stormShakeStrength)
                    .setDefaultValue(1.0).setMin(0.0).setMax(5.0)
                    .setSaveConsumer(newValue -> config.stormShakeStrength = newValue).build());

            // The tab is built from the physics key, but here it holds the wind push, block and
            // smoke settings.
            ConfigCategory interactionsCategory = builder.getOrCreateCategory(class_2561.method_43471("category.nornerel.physics"));
            interactionsCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.item_wind"), config.enableItemWindPush)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.enableItemWindPush = newValue).build());
            interactionsCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.player_wind"), config.enablePlayerWindPush)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.enablePlayerWindPush = newValue).build());
            // The push strength field accepts 0.0 to 10.0 with a default of 0.45. The threshold
            // field after it accepts 0.0 to 5.0 with a default of 0.7.
            interactionsCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.player_wind_strength"), config.playerWindPushStrength)
                    .setDefaultValue(0.45).setMin(0.0).setMax(10.0)
                    .setSaveConsumer(newValue -> config.playerWindPushStrength = newValue).build());
            interactionsCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.player_wind_threshold"), config.playerWindPushMinStrength)
                    .setDefaultValue(0.7).setMin(0.0).setMax(5.0)
                    .setSaveConsumer(newValue -> config.playerWindPushMinStrength = newValue).build());
            // Apart from the reset toggle, this is the only toggle whose default is false, so
            // resetting it turns the feature off.
            interactionsCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.block_destruction"), config.enableBlockDestruction)
                    .setDefaultValue(false)
                    .setSaveConsumer(newValue -> config.enableBlockDestruction = newValue).build());
            interactionsCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.indoor_shelter"), config.enableIndoorShelterEffects)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.enableIndoorShelterEffects = newValue).build());
            interactionsCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.shader_wind"), config.enableShaderWind)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.enableShaderWind = newValue).build());
            interactionsCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.smoke_enabled"), config.enableSmokePhysics)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.enableSmokePhysics = newValue).build());
            interactionsCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.smoke_influence"), config.smokeWindInfluence)
                    .setDefaultValue(1.0).setMin(0.0).setMax(5.0)
                    .setSaveConsumer(newValue -> config.smokeWindInfluence = newValue).build());

            // Volume fields all accept 0.0 to 2.0, so a value may go up to twice the 1.0 default
            // used for thunder.
            ConfigCategory soundCategory = builder.getOrCreateCategory(class_2561.method_43471("category.nornerel.sounds"));
            soundCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.wind_volume"), config.windVolume)
                    .setDefaultValue(0.60).setMin(0.0).setMax(2.0)
                    .setSaveConsumer(newValue -> config.windVolume = newValue).build());
            soundCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.rain_volume"), config.rainVolume)
                    .setDefaultValue(0.80).setMin(0.0).setMax(2.0)
                    .setSaveConsumer(newValue -> config.rainVolume = newValue).build());
            soundCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.thunder_volume"), config.thunderVolume)
                    .setDefaultValue(1.0).setMin(0.0).setMax(2.0)
                    .setSaveConsumer(newValue -> config.thunderVolume = newValue).build());
            
            // The rustle toggle and its volume are stored as separate fields. Switching the toggle
            // off leaves the saved volume in place.
            soundCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("option.nornerel.enable_leaf_rustle"), config.enableLeafRustleSound)
                    .setDefaultValue(true)
                    .setSaveConsumer(newValue -> config.enableLeafRustleSound = newValue)
                    .build());
            soundCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("option.nornerel.leaf_rustle_volume"), config.leafRustleVolume)
                    .setDefaultValue(0.30).setMin(0.0).setMax(2.0)
                    .setSaveConsumer(newValue -> config.leafRustleVolume = newValue).build());

            // This runs once after the entries have stored their values, so the written file
            // reflects what was just saved. The entries after the preset write back the values
            // they showed, so a preset changed on this screen is applied once more here; applyPreset
            // writes the file itself.
            builder.setSavingRunnable(() -> {
                // For example, a screen opened on HIGH and saved with HIGH still selected goes to
                // save(). A screen where another preset was picked goes to applyPreset with the
                // value the preset entry stored.
                if (config.performancePreset != shownPreset) ConfigManager.applyPreset(config.performancePreset);
                else ConfigManager.save();
            });

            // The builder produces a new screen each call, and the factory returns it with the
            // parent set above so closing it returns there.
            return builder.build();
        };
    }
}
