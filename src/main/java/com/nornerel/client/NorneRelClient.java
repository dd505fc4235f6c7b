package com.nornerel.client;

import com.nornerel.client.particle.FlyingBlockParticle;
import com.nornerel.client.particle.WindAmbientParticle;
import com.nornerel.client.particle.WindGustParticle;
import com.nornerel.config.ConfigManager;
import com.nornerel.particle.ParticleManager;
import com.nornerel.weather.WeatherManager;
import com.nornerel.wind.WindManager;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.minecraft.class_1540;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

/**
 * Client entry point. It wires particle factories, one end-of-tick loop for weather, particles,
 * block flinging and grass, and the /cw commands.
 */
public class NorneRelClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Patch installed shader packs
        ShaderPackAutoPatcher.patchAll();

        // Register Particle Factories
        ParticleFactoryRegistry.getInstance().register(ParticleManager.WIND_GUST, WindGustParticle.Factory::new);
        ParticleFactoryRegistry.getInstance().register(ParticleManager.LEAF, WindAmbientParticle.LeafFactory::new);
        ParticleFactoryRegistry.getInstance().register(ParticleManager.DUST, WindAmbientParticle.DustFactory::new);
        ParticleFactoryRegistry.getInstance().register(ParticleManager.DEBRIS, WindAmbientParticle.DebrisFactory::new);
        ParticleFactoryRegistry.getInstance().register(ParticleManager.ROLLING_STONE, WindAmbientParticle.RollingStoneFactory::new);
        ParticleFactoryRegistry.getInstance().register(ParticleManager.FLYING_BLOCK, FlyingBlockParticle.Factory::new);

        // Register client-side tick listener to spawn particles
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Nothing in this loop runs without a world, or while method_1493() is true. That
            // includes the grass animator at the end.
            if (client.field_1687 != null && !client.method_1493()) {
                // Tick the weather simulation
                WeatherManager.getInstance().tick();

                // Spawn particles when in-game
                if (client.field_1724 != null) {
                    // Spawn standard visual wind particles (Gusts, leaves, dust, debris)
                    ParticleManager.getInstance().spawnClientParticles(client.field_1687, client.field_1724);

                    // Wind-driven block destruction
                    ConfigManager.Config config = ConfigManager.getConfig();
                    if (config.windEnabled) {
                        WindManager wind = WindManager.getInstance();
                        double windStrength = wind.getEffectiveStrength();

                        // Flinging only happens above 0.5 effective strength, with method_1496()
                        // true and a server from method_1576(). The server is needed because
                        // entities are added to the server-side world, on its own thread.
                        if (config.enableBlockDestruction && windStrength > 0.5 && client.method_1496() && client.method_1576() != null) {
                            // The server world belongs to the server thread, so the fling runs there
                            // as a task; what it needs from the client side is read here first.
                            class_2338 playerPos = client.field_1724.method_24515();
                            class_5321<class_1937> worldKey = client.field_1687.method_27983();
                            class_243 windDir = wind.getDirection();
                            client.method_1576().execute(() -> {
                                // Falling blocks are spawned in the integrated server's world
                                class_3218 serverWorld = client.method_1576().method_3847(worldKey);
                                if (serverWorld != null) {
                                    // If few blocks have fallen, rarely trigger physical collapse
                                    List<class_1540> activeFallers = serverWorld.method_8390(class_1540.class, new class_238(playerPos).method_1014(32.0), e -> true);
                                    if (activeFallers.size() < 5) {
                                        // Even when under the cap, only about 30% of ticks attempt a
                                        // spawn.
                                        if (serverWorld.method_8409().method_43058() < 0.3) { // 30% shot
                                            // A draw below 31 minus 15 gives an offset of -15 to 15
                                            // blocks on each horizontal axis.
                                            int rx = serverWorld.method_8409().method_43048(31) - 15;
                                            int rz = serverWorld.method_8409().method_43048(31) - 15;
                                            class_2338 checkPos = new class_2338(playerPos.method_10263() + rx, playerPos.method_10264() + 10, playerPos.method_10260() + rz);
                                            class_2338 surfacePos = serverWorld.method_8598(class_2902.class_2903.field_13197, checkPos);
                                        
                                            // Surfaces 15 or more blocks above or below the player are
                                            // skipped. For example, player Y 64 accepts surface Y 50
                                            // to 78.
                                            if (surfacePos != null && Math.abs(surfacePos.method_10264() - playerPos.method_10264()) < 15) {
                                                class_2338 blockToBreak = surfacePos.method_10074();
                                                class_2680 state = serverWorld.method_8320(blockToBreak);
                                                // Only dislodge a few loose surface block types
                                                if (state.method_27852(class_2246.field_10566) || state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_10102) || state.method_27852(class_2246.field_10255)) {
                                                    class_1540 fallingBlock = class_1540.method_40005(serverWorld, blockToBreak, state);
                                                    // There is no push when no entity was created.
                                                    if (fallingBlock != null) {
                                                        // Fling the block along the wind direction
                                                        double dx = windDir.field_1352 * windStrength * 0.4;
                                                        double dz = windDir.field_1350 * windStrength * 0.4;
                                                        // The upward kick is 0.25 plus up to 0.15, so the
                                                        // block rises before it falls.
                                                        fallingBlock.method_18800(dx, 0.25 + serverWorld.method_8409().method_43058() * 0.15, dz);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
                // Refresh nearby chunk meshes so grass sways in the wind
                GrassWindAnimator.getInstance().tick();
            }
        });

        // Register Client-Side Debug & Control Commands
        NorneRelCommands.register();
    }
}
