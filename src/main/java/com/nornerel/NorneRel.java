package com.nornerel;

import com.nornerel.config.ConfigManager;
import com.nornerel.particle.ParticleManager;

import net.fabricmc.api.ModInitializer;

public class NorneRel implements ModInitializer {
    public static final String MOD_ID = "nornerel";

    /**
     * Settings load before particles register, so anything read during registration sees the
     * loaded config.
     */
    @Override
    public void onInitialize() {
        // Load settings first
        ConfigManager.load();

        // Register particles defined inside the Core system
        ParticleManager.registerParticles();

        System.out.println("[NorneRel] Core Initialized successfully!");
    }
}
