/*
 * Registers a client-side command tree under /cw for inspecting and steering the weather
 * simulation. Every branch is a Brigadier literal or argument node hung off one root. Each handler
 * reads or changes one of the shared WindManager, WeatherManager or ConfigManager singletons, then
 * sends a feedback line. The config-editing branches write a field on the object from
 * ConfigManager.getConfig() and then call ConfigManager.save(). Every handler returns 1, so each
 * command reports a single success to Brigadier.
 */
package com.nornerel.client;

import com.nornerel.config.ConfigManager;
import com.nornerel.weather.WeatherManager;
import com.nornerel.wind.WindManager;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Only has a static entry point; nothing here holds state between commands.
 */
public class NorneRelCommands {

    /**
     * This does not build the tree right away; it subscribes to the registration event, and the
     * tree is built each time that event fires with a fresh dispatcher.
     */
    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // The requires predicate guards the whole /cw tree. It checks the client's own player
            // rather than the command source, so with no player loaded (field_1724 null) the tree
            // is unavailable. Otherwise it is available only while method_5687(2) returns true.
            dispatcher.register(ClientCommandManager.literal("cw")
                .requires(source -> class_310.method_1551().field_1724 != null && 
                        class_310.method_1551().field_1724.method_5687(2))
                
                // Command: /cw status
                .then(ClientCommandManager.literal("status")
                    .executes(context -> {
                        // Status only reads from the singletons and changes nothing, so it can be
                        // run at any time to inspect the live simulation.
                        WindManager wind = WindManager.getInstance();
                        WeatherManager weather = WeatherManager.getInstance();
                        
                        context.getSource().sendFeedback(class_2561.method_43470("=== Cinematic Weather Status ===").method_27692(class_124.field_1065));
                        // Base, shelter and effective strength are printed separately so the gap
                        // between the raw wind and what reaches the player can be seen.
                        context.getSource().sendFeedback(class_2561.method_43470("Wind Strength (Base): " + String.format("%.2f", wind.getStrength())));
                        context.getSource().sendFeedback(class_2561.method_43470("Shelter Factor (Indoors): " + String.format("%.2f", wind.getShelterFactor()) + " (1.0 = fully outdoors)"));
                        context.getSource().sendFeedback(class_2561.method_43470("Effective Strength: " + String.format("%.2f", wind.getEffectiveStrength())));
                        context.getSource().sendFeedback(class_2561.method_43470("Wind Direction Vector: " + wind.getDirection().toString()));
                        context.getSource().sendFeedback(class_2561.method_43470("Override Active: " + wind.isOverrideActive()));
                        // The yaw is printed only while an override is active, since the override
                        // yaw is what this line reports.
                        if (wind.isOverrideActive()) {
                            context.getSource().sendFeedback(class_2561.method_43470("Override Yaw: " + wind.getOverrideYawDegrees() + "°"));
                        }
                        context.getSource().sendFeedback(class_2561.method_43470("Storm Active: " + weather.isStormActive() + " (Intensity: " + String.format("%.2f", weather.getStormIntensity()) + ")"));
                        // Returning 1 reports one successful execution; every branch below does
                        // the same.
                        return 1;
                    })
                )
                
                // Command: /cw wind <strength> <yaw>
                .then(ClientCommandManager.literal("wind")
                    .then(ClientCommandManager.argument("strength", DoubleArgumentType.doubleArg(0.0, 3.0))
                        .then(ClientCommandManager.argument("yaw", DoubleArgumentType.doubleArg(0.0, 360.0))
                            .executes(context -> {
                                // Brigadier has already bounded strength to 0.0–3.0 and yaw to
                                // 0.0–360.0. Input outside those ranges fails at parse time and
                                // never reaches this handler.
                                double strength = DoubleArgumentType.getDouble(context, "strength");
                                double yaw = DoubleArgumentType.getDouble(context, "yaw");
                                // The override stays in effect until /cw wind clear calls
                                // clearOverride; status then reports it as active along with its
                                // yaw.
                                WindManager.getInstance().setOverride(strength, yaw);
                                context.getSource().sendFeedback(class_2561.method_43470("Wind override set to Strength: " + strength + ", Yaw: " + yaw + "°").method_27692(class_124.field_1060));
                                return 1;
                            }))
                    )
                    // Command: /cw wind clear (reverts to auto)
                    .then(ClientCommandManager.literal("clear")
                        .executes(context -> {
                            // This drops the manual override so WindManager goes back to its own
                            // simulation.
                            WindManager.getInstance().clearOverride();
                            context.getSource().sendFeedback(class_2561.method_43470("Wind override cleared. Reverting to natural simulation.").method_27692(class_124.field_1060));
                            return 1;
                        })
                    )
                )
                
                // Command: /cw storm start <intensity> <duration_seconds> | /cw storm stop
                .then(ClientCommandManager.literal("storm")
                    .then(ClientCommandManager.literal("start")
                        .then(ClientCommandManager.argument("intensity", DoubleArgumentType.doubleArg(0.0, 2.0))
                            .then(ClientCommandManager.argument("duration_seconds", IntegerArgumentType.integer(10, 3600))
                                .executes(context -> {
                                    double intensity = DoubleArgumentType.getDouble(context, "intensity");
                                    // Duration is bounded to 10–3600 seconds by the argument type.
                                    int duration = IntegerArgumentType.getInteger(context, "duration_seconds");
                                    // Seconds are turned into ticks at 20 per tick-second. For
                                    // example, 60 s becomes 1200 ticks, and the 3600 s maximum
                                    // gives 72000, far inside int range. Intensity arrives already
                                    // limited to 0.0–2.0.
                                    WeatherManager.getInstance().startStorm(intensity, duration * 20);
                                    context.getSource().sendFeedback(class_2561.method_43470("Started cinematic storm. Intensity: " + intensity + ", Duration: " + duration + "s").method_27692(class_124.field_1060));
                                    return 1;
                                }))
                        )
                    )
                    .then(ClientCommandManager.literal("stop")
                        .executes(context -> {
                            // This ends the storm through WeatherManager; the feedback line is
                            // sent regardless of whether a storm was running.
                            WeatherManager.getInstance().stopStorm();
                            context.getSource().sendFeedback(class_2561.method_43470("Stopped cinematic storm.").method_27692(class_124.field_1060));
                            return 1;
                        })
                    )
                )
                
                // Command: /cw preset <name>
                .then(ClientCommandManager.literal("preset")
                    .then(ClientCommandManager.literal("low")
                        .executes(context -> {
                            // Each preset branch passes one PerformancePreset constant to
                            // applyPreset. Any change to the config or save behaviour lives there,
                            // not in these handlers.
                            ConfigManager.applyPreset(ConfigManager.PerformancePreset.LOW);
                            context.getSource().sendFeedback(class_2561.method_43470("Performance preset set to LOW").method_27692(class_124.field_1060));
                            return 1;
                        })
                    )
                    .then(ClientCommandManager.literal("medium")
                        .executes(context -> {
                            ConfigManager.applyPreset(ConfigManager.PerformancePreset.MEDIUM);
                            context.getSource().sendFeedback(class_2561.method_43470("Performance preset set to MEDIUM").method_27692(class_124.field_1060));
                            return 1;
                        })
                    )
                    .then(ClientCommandManager.literal("high")
                        .executes(context -> {
                            ConfigManager.applyPreset(ConfigManager.PerformancePreset.HIGH);
                            context.getSource().sendFeedback(class_2561.method_43470("Performance preset set to HIGH").method_27692(class_124.field_1060));
                            return 1;
                        })
                    )
                    .then(ClientCommandManager.literal("ultra")
                        .executes(context -> {
                            ConfigManager.applyPreset(ConfigManager.PerformancePreset.ULTRA);
                            context.getSource().sendFeedback(class_2561.method_43470("Performance preset set to ULTRA").method_27692(class_124.field_1060));
                            return 1;
                        })
                    )
                )
                
                // Command: /cw testmode <true|false>
                .then(ClientCommandManager.literal("testmode")
                    .then(ClientCommandManager.literal("true")
                        .executes(context -> {
                            // The flag is written first and saved second, so the file on disk
                            // holds the new value. Skipping save() would leave the change only in
                            // the loaded config object.
                            ConfigManager.getConfig().testMode = true;
                            ConfigManager.save();
                            context.getSource().sendFeedback(class_2561.method_43470("Cinematic Weather test mode enabled (fast storms, frequent wind changes).").method_27692(class_124.field_1060));
                            return 1;
                        })
                    )
                    .then(ClientCommandManager.literal("false")
                        .executes(context -> {
                            // This mirrors the true branch: the field is set, then persisted right
                            // away.
                            ConfigManager.getConfig().testMode = false;
                            ConfigManager.save();
                            context.getSource().sendFeedback(class_2561.method_43470("Cinematic Weather test mode disabled (realistic, rare events).").method_27692(class_124.field_1060));
                            return 1;
                        })
                    )
                )
                
                // Command: /cw config reset
                .then(ClientCommandManager.literal("config")
                    .then(ClientCommandManager.literal("reset")
                        .executes(context -> {
                            // This hands the whole reset to ConfigManager; no fields are touched
                            // here.
                            ConfigManager.resetToDefaultConfig();
                            context.getSource().sendFeedback(class_2561.method_43470("Cinematic Weather config reset to default settings.").method_27692(class_124.field_1060));
                            return 1;
                        })
                    )
                )
                
                // Command: /cw leafdensity <double>
                .then(ClientCommandManager.literal("leafdensity")
                    .then(ClientCommandManager.argument("multiplier", DoubleArgumentType.doubleArg(0.0, 10.0))
                        .executes(context -> {
                            // The multiplier is limited to 0.0–10.0 by the argument type, so 0.0
                            // is accepted and negative values are rejected before this runs.
                            double mult = DoubleArgumentType.getDouble(context, "multiplier");
                            // This writes straight onto the config object returned by getConfig
                            // and then persists it, the same pattern the testmode branches use.
                            ConfigManager.getConfig().leafDensityMultiplier = mult;
                            ConfigManager.save();
                            context.getSource().sendFeedback(class_2561.method_43470("Leaf density multiplier set to " + mult).method_27692(class_124.field_1060));
                            return 1;
                        })
                    )
                )
            );
        });
    }
}
