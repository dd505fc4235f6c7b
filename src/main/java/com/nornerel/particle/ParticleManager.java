/*
 * Spawns client-side wind and storm particles around the player, scaling their counts and
 * velocities by wind strength from WindManager and storm state from WeatherManager, with each kind
 * switched by ConfigManager flags. registerParticles must run once at startup, before any spawn
 * call, to bind the six static particle types to ids. After that, spawnClientParticles is called
 * on the shared singleton and uses its tick counter to stagger work. Gust and storm-dust particles
 * are handled on every call. Biome-based ambient particles, flying blocks, rolling stones and
 * grass leaves run on even ticks, and leaf-block foliage runs on every third tick. The Random and
 * the counter are the only state kept between calls.
 */
package com.nornerel.particle;

import com.nornerel.NorneRel;
import com.nornerel.config.ConfigManager;
import com.nornerel.weather.WeatherManager;
import com.nornerel.wind.WindManager;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3481;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_7923;

public class ParticleManager {
    /**
     * Built once when the class loads; the constructor is private, so getInstance is the only way
     * to reach it.
     */
    private static final ParticleManager INSTANCE = new ParticleManager();
    
    // Custom particle types for wind effects
    public static final class_2400 WIND_GUST = FabricParticleTypes.simple();
    /**
     * Each type comes from FabricParticleTypes.simple(), so it carries no extra parameters;
     * spawning one before registerParticles has bound it to an id is not supported by this class.
     */
    public static final class_2400 LEAF = FabricParticleTypes.simple();
    public static final class_2400 DUST = FabricParticleTypes.simple();
    public static final class_2400 DEBRIS = FabricParticleTypes.simple();
    public static final class_2400 ROLLING_STONE = FabricParticleTypes.simple();
    public static final class_2400 FLYING_BLOCK = FabricParticleTypes.simple();

    
    /**
     * Every probabilistic choice in every section draws from this one generator, so how many draws
     * a tick uses depends on which branches ran.
     */
    private final Random random = new Random();
    /**
     * Advanced once per spawn call, before the config check, so it keeps counting while wind is
     * disabled. After overflow it turns negative, but Java's remainder of a negative multiple is
     * still 0, so the every-2 and every-3 cadences keep working.
     */
    private int tickCounter = 0;
    
    public static ParticleManager getInstance() {
        return INSTANCE;
    }
    
    /**
     * Nothing is registered here; registration lives in the static registerParticles so it can run
     * at init independently of the singleton.
     */
    private ParticleManager() {
        // Particles are registered statically via registerParticles()
    }
    
    /**
     * Call once during initialization, before any spawn call. Each type gets a fixed id in the
     * "nornerel" namespace.
     */
    public static void registerParticles() {
        // Each of the six calls pairs one static field with a fixed path under NorneRel.MOD_ID;
        // the calls are independent of each other, so their order does not matter.
        class_2378.method_10230(class_7923.field_41180, 
            class_2960.method_60655(NorneRel.MOD_ID, "wind_gust"), WIND_GUST);
        class_2378.method_10230(class_7923.field_41180, 
            class_2960.method_60655(NorneRel.MOD_ID, "leaf"), LEAF);
        class_2378.method_10230(class_7923.field_41180, 
            class_2960.method_60655(NorneRel.MOD_ID, "dust"), DUST);
        class_2378.method_10230(class_7923.field_41180, 
            class_2960.method_60655(NorneRel.MOD_ID, "debris"), DEBRIS);
        class_2378.method_10230(class_7923.field_41180, 
            class_2960.method_60655(NorneRel.MOD_ID, "rolling_stone"), ROLLING_STONE);
        class_2378.method_10230(class_7923.field_41180, 
            class_2960.method_60655(NorneRel.MOD_ID, "flying_block"), FLYING_BLOCK);
    }

    
    /**
     * Spawn client-side particles based on wind strength
     */
    @Environment(EnvType.CLIENT)
    public void spawnClientParticles(class_638 world, class_746 player) {
        // Incremented before any early return, so the even and third-tick schedules stay tied to
        // call count rather than to ticks with wind enabled.
        tickCounter++;
        
        ConfigManager.Config config = ConfigManager.getConfig();
        
        // With wind disabled nothing spawns at all, including storm dust and foliage, which sit
        // after this return.
        if (!config.windEnabled) return;
        
        WindManager windManager = WindManager.getInstance();
        // The raw strength drives every threshold and the per-velocity cap of 1.5; the separate
        // 1.25 cap applies only to the upwind offset of ambient spawns.
        double windStrength = windManager.getEffectiveStrength();
        double effWindStrength = Math.min(1.25, windStrength);
        // Only the first and third components of this vector are read as horizontal X and Z; its
        // middle component is never used, so all wind motion here is horizontal.
        class_243 windDir = windManager.getDirection();
        
        // ========== WIND GUST PARTICLES ==========
        // Fast-moving particles that sweep across view
        if (config.gustParticlesEnabled && windStrength >= 0.02) {
            // Example: strength 0.5 and density 1.0 give spawnChance 0.4 and (int)(0.4 * 15) = 6
            // attempts, each kept with probability 0.4, so about 2.4 gusts per call. Zero or
            // negative density gives no attempts.
            double spawnChance = Math.min(1.0, windStrength * config.particleDensity * 0.8);
            int spawnAttempts = Math.min(20, (int)(spawnChance * 15));
            
            for (int i = 0; i < spawnAttempts; i++) {
                if (random.nextDouble() < spawnChance) {
                    // Spawn around the player, shifted upwind
                    double range = 16.0;
                    // X and Z are uniform over a 32-block square around the player, and Y ranges
                    // from -2 to 6 on top of the +2 added below, so 0 to 8 blocks above the
                    // player.
                    double offsetX = (random.nextDouble() - 0.5) * range * 2;
                    double offsetY = random.nextDouble() * 8 - 2;
                    double offsetZ = (random.nextDouble() - 0.5) * range * 2;
                    
                    // Subtracting six times the wind vector moves the whole square upwind, so
                    // particles travel toward and past the player.
                    double spawnX = player.method_23317() + offsetX - windDir.field_1352 * 6;
                    double spawnY = player.method_23318() + 2 + offsetY;
                    double spawnZ = player.method_23321() + offsetZ - windDir.field_1350 * 6;
                    
                    // Only spawn within range and not right on top of the player
                    double distSq = player.method_5649(spawnX, spawnY, spawnZ);
                    if (distSq < range * range && distSq > 4) {
                        // Horizontal speed is the wind vector times min(1.5, strength) times 0.2;
                        // at strength 1.0 with direction (1, 0) that is (0.2, 0, 0), with no
                        // vertical motion.
                        world.method_8406(WIND_GUST, spawnX, spawnY, spawnZ,
                            windDir.field_1352 * Math.min(1.5, windStrength) * 0.2,
                            0,
                            windDir.field_1350 * Math.min(1.5, windStrength) * 0.2);
                    }
                }
            }
        }
        
        // ========== SANDSTORM DUST (Upwind of player) ==========
        if (WeatherManager.getInstance().isStormActive() && config.enableDust) {
            // Example: intensity 1.0 and density 1.0 give 5 attempts at 35% each, about 1.75 dust
            // particles per call; the 25-attempt cap only binds once density exceeds about 3.33 at
            // the 1.5 intensity cap.
            double stormInt = Math.min(1.5, WeatherManager.getInstance().getStormIntensity());
            int attempts = Math.min(25, (int)(stormInt * config.particleDensity * 5.0));
            
            for (int i = 0; i < attempts; i++) {
                if (random.nextDouble() < 0.35) {
                    // Spawn in a small box upwind to look like an incoming wall
                    double spread = 4.0;
                    // A 4-block-wide box centered 6 blocks upwind, with Y within one block of
                    // method_23320(), reads as an incoming wall rather than scattered dust.
                    double spawnX = player.method_23317() + (random.nextDouble() - 0.5) * spread - windDir.field_1352 * 6;
                    double spawnY = player.method_23320() + (random.nextDouble() - 0.5) * 2.0;
                    double spawnZ = player.method_23321() + (random.nextDouble() - 0.5) * spread - windDir.field_1350 * 6;
                    
                    // Velocity follows wind strength, not storm intensity, so a storm with calm
                    // wind leaves this dust nearly still apart from a vertical jitter of ±0.025.
                    world.method_8406(DUST, spawnX, spawnY, spawnZ,
                        windDir.field_1352 * Math.min(1.5, windStrength) * 0.25,
                        (random.nextDouble() - 0.5) * 0.05,
                        windDir.field_1350 * Math.min(1.5, windStrength) * 0.25);
                }
            }
        }
        
        // ========== ENVIRONMENTAL PARTICLES (OPTIMIZED FOR SODIUM) ==========
        boolean hasSodium = FabricLoader.getInstance().isModLoaded("sodium");
        // The mod check runs on every call. The factor scales only the ambient density and foliage
        // attempts below; gusts and storm dust above are unaffected.
        double sodiumMult = hasSodium ? 1.0 : 0.45; // Reduce particles per-player if Sodium is missing to save FPS!
        
        // Only run the heavy spawning every 2 ticks
        if (tickCounter % 2 == 0) {
            
            // Ranges from 1.0 with no storm to 1.5, since intensity is capped at 2.0 before the
            // 0.25 weight.
            double stormFactor = 1.0;
            if (WeatherManager.getInstance().isStormActive()) {
                stormFactor += Math.min(2.0, WeatherManager.getInstance().getStormIntensity()) * 0.25;
            }
            
            // Zero at strength 0.02 or below; otherwise 0.25 + 0.85 × min(1.5, strength). Example:
            // strength 0.5 gives 0.675, so with density 1.0, no storm and the mod present,
            // ambientDensity = min(1.0, 0.675 × 1.2) = 0.81; without the mod it is 0.3645.
            double windDensityFactor = windStrength > 0.02 ? 0.25 + Math.min(1.5, windStrength) * 0.85 : 0;
            // Player-centric ambient particles (visible in first-person)
            double ambientDensity = Math.min(1.0, windDensityFactor * config.particleDensity * 1.20 * stormFactor * sodiumMult);
            
            // Near-calm air produces a density at or below this floor and skips the whole ambient
            // block, including flying blocks and rolling stones.
            if (ambientDensity > 0.005) {
                double eventFactor = 1.0;
                if (windManager.isNaturalEventActive() && windManager.isStraightWindEvent()) {
                    eventFactor = 1.35; // Ground leaves get blown in high waves during fronts
                }
                
                // Example: density 0.81 gives (int)(0.81 × 35) = 28 attempts, or 38 during a
                // straight-wind event. Each attempt is then kept with probability ambientDensity,
                // so expected output grows roughly with the square of the density.
                int spawnAttempts = (int)(ambientDensity * 35 * config.leafDensityMultiplier * eventFactor);
                spawnAttempts = Math.min(80, spawnAttempts);
                
                for (int i = 0; i < spawnAttempts; i++) {
                    if (random.nextDouble() < ambientDensity) {
                        // Spawn range from config, capped at 48 blocks
                        double maxSpawnDistance = Math.min(48.0, config.particleSpawnRange);
                        double distance = random.nextDouble() * maxSpawnDistance;
                        double spawnAngle = random.nextDouble() * Math.PI * 2;
                        
                        // Offsetting spawn upwind so particles drift across the camera
                        double windOffset = Math.min(maxSpawnDistance * 0.4, 18.0) * (0.5 + effWindStrength * 0.5);
                        // Uniform distance and angle make a disc that is denser near the player. Y
                        // runs from 4 below to 12 above the player's feet.
                        double spawnX = player.method_23317() + Math.cos(spawnAngle) * distance - windDir.field_1352 * windOffset;
                        double spawnY = player.method_23318() + 1 + (random.nextDouble() * 16 - 5);
                        double spawnZ = player.method_23321() + Math.sin(spawnAngle) * distance - windDir.field_1350 * windOffset;
                        
                        // The upwind shift can push points past the range or onto the player, so
                        // points are checked again: beyond range, or within about 1.41 blocks
                        // (distSq ≤ 2), are dropped.
                        double distSq = player.method_5649(spawnX, spawnY, spawnZ);
                        if (distSq < maxSpawnDistance * maxSpawnDistance && distSq > 2.0) {
                            // View-direction occlusion
                            class_243 lookVec = player.method_5828(1.0F);
                            double dx = spawnX - player.method_23317();
                            double dy = spawnY - player.method_23320();
                            double dz = spawnZ - player.method_23321();
                            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                            
                            // The guard keeps the division away from a near-zero length, since
                            // this offset is measured from a different origin than the distance
                            // filter above.
                            if (len > 0.1) {
                                double dot = (dx * lookVec.field_1352 + dy * lookVec.field_1351 + dz * lookVec.field_1350) / len;
                                if (dot < -0.15) continue; // Hide particles directly behind you
                            }
                            
                            // Math.floor before the int cast maps -0.5 to block -1; a plain cast
                            // would truncate to 0 and pick the wrong block.
                            class_2338 spawnPos = new class_2338((int)Math.floor(spawnX), (int)Math.floor(spawnY), (int)Math.floor(spawnZ));
                            class_6880<class_1959> biomeEntry = world.method_23753(spawnPos);
                            
                            // Biome detection by name
                            boolean isForestOrPlains = false;
                            boolean isDesertOrBadlands = false;
                            boolean isSnowy = false;
                            boolean isOceanOrRiver = false;
                            
                            // Flags come from substring tests on the lowercased id path, so one
                            // biome can set several. The if-chain below resolves this by order:
                            // forest, then desert, then snow, then generic debris. Example:
                            // "snowy_plains" sets both forest and snowy, and spawns leaves unless
                            // the 85% roll fails, in which case it spawns snow dust.
                            if (biomeEntry != null && biomeEntry.method_40230().isPresent()) {
                                class_5321<class_1959> biomeKey = biomeEntry.method_40230().get();
                                String biomeId = biomeKey.method_29177().method_12832().toLowerCase();
                                
                                // Leaves: Forest, Plains, Jungle, Taiga, Swamp, Meadow etc.
                                isForestOrPlains = biomeId.contains("forest") || biomeId.contains("plains") || biomeId.contains("jungle") || 
                                                  biomeId.contains("taiga") || biomeId.contains("swamp") || biomeId.contains("meadow") || 
                                                  biomeId.contains("cherry") || biomeId.contains("grove");
                                                  
                                // Sand/Desert/Badlands/Beach
                                isDesertOrBadlands = biomeId.contains("desert") || biomeId.contains("badlands") || biomeId.contains("savanna") || 
                                                    biomeId.contains("beach") || biomeId.contains("sand") || biomeId.contains("dry");
                                                    
                                // Snow/Cold
                                isSnowy = biomeId.contains("snow") || biomeId.contains("ice") || biomeId.contains("frozen") || biomeId.contains("cold");
                                
                                // Exclusion
                                isOceanOrRiver = biomeId.contains("ocean") || biomeId.contains("river") || (isSnowy && biomeId.contains("ocean"));
                                
                            } else {
                                // Failsafe: If biome is unknown, assume it's forest
                                isForestOrPlains = true; 
                            }
                            
                            // Beyond 30 blocks, points are kept at 75%, and at 42 and beyond at
                            // 40%. For forests the kept share is lifted toward 1 by the config
                            // factor. Example: factor 0.5 at 35 blocks gives 0.75 + 0.25 × 0.5 =
                            // 0.875. Math.max stops a negative factor from lowering it, and a
                            // factor above 1 keeps every point.
                            double dist = Math.sqrt(distSq);
                            if (dist > 30.0) {
                                // Density thins out beyond 30 blocks, and further beyond 42 blocks
                                double densityMult = (dist < 42.0) ? 0.75 : 0.40;
                                
                                // Forest areas keep more distant leaves via config.leafDistantDensityFactor
                                if (isForestOrPlains) {
                                    densityMult = Math.max(densityMult, densityMult + (1.0 - densityMult) * config.leafDistantDensityFactor);
                                }
                                if (random.nextDouble() > densityMult) continue;
                            }
                            
                            // Read per attempt, and reused both for the particle branch and for
                            // the flying-block odds.
                            boolean isStorm = WeatherManager.getInstance().isStormActive();
                            // Used only by the 85% leaf gate. Forest points that fail it, or all
                            // points when leaves are disabled, fall through to the later branches.
                            double roll = random.nextDouble();
                            
                            // Natural dispersion for ambient debris
                            boolean isStray = random.nextDouble() < config.leafStrayChance;
                            double maxDispersion = isStray ? 2.0 : 0.40;
                            if (isStorm) maxDispersion = 4.2; // Super chaotic storm spread
                            else if (windStrength > 0.6) maxDispersion = isStray ? 2.5 : 0.90;
                            
                            // Rotates the wind's XZ vector by a random angle with a 2D rotation,
                            // so its length is kept. Example: direction (1, 0) at 0.2 rad becomes
                            // (0.980, 0.199).
                            double ambientAngleDisp = (random.nextDouble() - 0.5) * maxDispersion;
                            double pCosD = Math.cos(ambientAngleDisp);
                            double pSinD = Math.sin(ambientAngleDisp);
                            double pRx = windDir.field_1352 * pCosD - windDir.field_1350 * pSinD;
                            double pRz = windDir.field_1352 * pSinD + windDir.field_1350 * pCosD;
                            
                            // Biome-dependent particle spawning
                            if (isForestOrPlains && roll < 0.85 && config.enableLeaves) {
                                // Forest/Plains: leaves, with soil debris mixed in during storms
                                if (isStorm && random.nextDouble() < 0.35) {
                                    // Storm Soil Debris (Mix of Dust and Rocks/Soil)
                                    if (random.nextDouble() < 0.5 && config.enableDust) {
                                        world.method_8494(DUST, spawnX, spawnY, spawnZ, 
                                            pRx * Math.min(1.5, windStrength) * (0.12 + random.nextDouble() * 0.12), 
                                            -0.01 + (random.nextDouble() - 0.5) * 0.04, 
                                            pRz * Math.min(1.5, windStrength) * (0.12 + random.nextDouble() * 0.12));
                                    } else if (config.enableDebris) {
                                        world.method_8494(DEBRIS, spawnX, spawnY, spawnZ, 
                                            pRx * Math.min(1.5, windStrength) * (0.12 + random.nextDouble() * 0.12), 
                                            -0.04 + (random.nextDouble() - 0.5) * 0.04, 
                                            pRz * Math.min(1.5, windStrength) * (0.12 + random.nextDouble() * 0.12));
                                    }
                                } else {
                                    // One in five leaves gets a twin within ±0.5 block that moves
                                    // 10–40% faster horizontally and at 80% of the vertical speed.
                                    boolean isLarge = random.nextDouble() < 0.20;
                                    // At strength 1.0, horizontal speed is 0.15 along the rotated
                                    // direction, and the base vertical speed of -0.03 to -0.01
                                    // makes leaves sink slowly.
                                    double speedX = pRx * Math.min(1.5, windStrength) * 0.15;
                                    double speedZ = pRz * Math.min(1.5, windStrength) * 0.15;
                                    double speedY = -0.02 + (random.nextDouble() - 0.5) * 0.02;
                                    
                                    // Adds between -0.018 and +0.042, so stray and storm leaves
                                    // can rise instead of sinking.
                                    if (isStray || isStorm) speedY += (random.nextDouble() - 0.3) * 0.06;
                                    world.method_8494(LEAF, spawnX, spawnY, spawnZ, speedX, speedY, speedZ);
                                    
                                    if (isLarge) {
                                        world.method_8494(LEAF, spawnX + (random.nextDouble() - 0.5), spawnY + (random.nextDouble() - 0.5), spawnZ + (random.nextDouble() - 0.5), 
                                            speedX * (1.1 + random.nextDouble() * 0.3), speedY * 0.8, speedZ * (1.1 + random.nextDouble() * 0.3));
                                    }
                                }
                            } else if (isDesertOrBadlands && config.enableDust) {
                                // Sand visual: Dust, plus debris in storms
                                int count = isStorm ? 3 : 1;
                                for (int c = 0; c < count; c++) {
                                    world.method_8494(DUST, spawnX + (random.nextDouble()-0.5)*2.0, spawnY + (random.nextDouble()-0.5)*2.0, spawnZ + (random.nextDouble()-0.5)*2.0,
                                        pRx * Math.min(1.5, windStrength) * 0.18, -0.01 + (random.nextDouble() - 0.5) * 0.03, pRz * Math.min(1.5, windStrength) * 0.18);
                                }
                                // Storm debris in sandy biomes is an extra 40% roll on top of the
                                // dust, not a replacement for it.
                                if (isStorm && config.enableDebris && random.nextDouble() < 0.40) {
                                    world.method_8494(DEBRIS, spawnX, spawnY, spawnZ, 
                                        pRx * Math.min(1.5, windStrength) * 0.16, 
                                        -0.03 + (random.nextDouble() - 0.5) * 0.03, 
                                        pRz * Math.min(1.5, windStrength) * 0.16);
                                }
                            } else if (isSnowy && config.enableDust) {
                                // Snow: drifting dust
                                int count = isStorm ? 2 : 1;
                                for (int c = 0; c < count; c++) {
                                    world.method_8494(DUST, spawnX + (random.nextDouble()-0.5)*2.0, spawnY + (random.nextDouble()-0.5)*2.0, spawnZ + (random.nextDouble()-0.5)*2.0,
                                        pRx * Math.min(1.5, windStrength) * 0.12, -0.015 + (random.nextDouble() - 0.5) * 0.02, pRz * Math.min(1.5, windStrength) * 0.12);
                                }
                            } else if (config.enableDebris && !isOceanOrRiver) {
                                // Generic debris
                                world.method_8494(DEBRIS, spawnX, spawnY, spawnZ, 
                                    pRx * Math.min(1.5, windStrength) * 0.15, -0.04, pRz * Math.min(1.5, windStrength) * 0.15);
                            }
                            
                            // ========== FLYING BLOCK SPAWNING ==========
                            // Extreme hurricane-force winds lift actual blocks!
                            boolean isExtremeWind = windStrength > 1.1;
                            boolean isExtremeStorm = isStorm && WeatherManager.getInstance().getStormIntensity() > 0.8 && windStrength > 0.9;
                            
                            double blockSpawnChance = 0;
                            
                            if (config.enableFlyingBlocks && (isExtremeWind || isExtremeStorm)) {
                                // The chance depends on isStorm alone, so extreme wind during a
                                // mild storm still gets the 50% odds.
                                blockSpawnChance = isStorm ? 0.50 : 0.25; // High chance to lift blocks during extreme wind
                            }
                            
                            if (blockSpawnChance > 0 && random.nextDouble() < blockSpawnChance) {
                                // 1. Find the actual ground surface
                                class_2338 groundPos = world.method_8598(class_2902.class_2903.field_13197, spawnPos);
                                if (groundPos != null && Math.abs(groundPos.method_10264() - player.method_23318()) < 15) {
                                    // 2. Dig down to find the first SOLID block (skipping leaves and air)
                                    class_2338 checkPos = groundPos.method_10074();
                                    while (checkPos.method_10264() > world.method_31607() && 
                                          (world.method_8320(checkPos).method_26164(class_3481.field_15503) || world.method_8320(checkPos).method_26215())) {
                                        checkPos = checkPos.method_10074();
                                    }
                                    
                                    class_2680 state = world.method_8320(checkPos);
                                    // A true solid foundation that isn't actual leaves or air
                                    if (!state.method_26215() && !state.method_26164(class_3481.field_15503)) {
                                        // The launch is the wind direction rotated by up to ±0.9
                                        // rad. It starts at a random spot in the block's
                                        // footprint, 1.15 above its base, with upward speed 0.16
                                        // to 0.38.
                                        double launchAngleDispersion = (random.nextDouble() - 0.5) * 1.8;
                                        double cosL = Math.cos(launchAngleDispersion);
                                        double sinL = Math.sin(launchAngleDispersion);
                                        double bx = windDir.field_1352 * cosL - windDir.field_1350 * sinL;
                                        double bz = windDir.field_1352 * sinL + windDir.field_1350 * cosL;
                                        
                                        // Upward launch velocity for the "Flying" look
                                        world.method_8494(FLYING_BLOCK, 
                                            checkPos.method_10263() + random.nextDouble(), 
                                            checkPos.method_10264() + 1.15, // Slight offset from surface
                                            checkPos.method_10260() + random.nextDouble(), 
                                            bx * Math.min(1.5, windStrength) * (0.15 + random.nextDouble() * 0.15), 
                                            0.16 + random.nextDouble() * 0.22, 
                                            bz * Math.min(1.5, windStrength) * (0.15 + random.nextDouble() * 0.15));
                                    }
                                }
                            }
                            
                            // Rolling stones along the ground
                            if (config.enableRollingStones && windStrength > 0.6 && random.nextDouble() < 0.05) {
                                class_2338 groundPos = world.method_8598(class_2902.class_2903.field_13197, spawnPos);
                                if (groundPos != null && Math.abs(groundPos.method_10264() - player.method_23318()) < 10) {
                                    world.method_8494(ROLLING_STONE, spawnX, groundPos.method_10264() + 0.15, spawnZ,
                                        windDir.field_1352 * Math.min(1.5, windStrength) * 0.22, 0, windDir.field_1350 * Math.min(1.5, windStrength) * 0.22);
                                }
                            }
                            
                            // ========== GROUND LEAVES (On Grass) ==========
                            if (config.enableLeaves && windStrength > 0.3 && random.nextDouble() < 0.03) {
                                class_2338 surfacePos = world.method_8598(class_2902.class_2903.field_13197, spawnPos);
                                if (surfacePos != null && Math.abs(surfacePos.method_10264() - player.method_23318()) < 15) {
                                    class_2338 grassCheckPos = surfacePos.method_10074();
                                    class_2680 surfaceState = world.method_8320(grassCheckPos);
                                    class_2680 aboveState = world.method_8320(surfacePos);
                                    // Grass or plants on or just below the surface
                                    boolean hasGrass = aboveState.method_27852(class_2246.field_10479)
                                            || aboveState.method_27852(class_2246.field_10214)
                                            || aboveState.method_27852(class_2246.field_10112)
                                            || aboveState.method_27852(class_2246.field_10313)
                                            || surfaceState.method_27852(class_2246.field_10479)
                                            || surfaceState.method_27852(class_2246.field_10214)
                                            || surfaceState.method_27852(class_2246.field_10112);
                                    
                                    if (hasGrass) {
                                        // Recomputes the same odds as the flying-block section,
                                        // with a fresh roll, so one point can launch two blocks.
                                        if (config.enableFlyingBlocks && (isExtremeWind || isExtremeStorm)) {
                                            blockSpawnChance = isStorm ? 0.50 : 0.25;
                                        } else {
                                            blockSpawnChance = 0;
                                        }
                                        
                                        if (blockSpawnChance > 0 && random.nextDouble() < blockSpawnChance) {
                                            class_2338 groundPos = world.method_8598(class_2902.class_2903.field_13197, spawnPos);
                                            if (groundPos != null && Math.abs(groundPos.method_10264() - player.method_23318()) < 15) {
                                                // Dig down past leaves
                                                class_2338 checkPos = groundPos.method_10074();
                                                while (checkPos.method_10264() > world.method_31607() && 
                                                      world.method_8320(checkPos).method_26164(class_3481.field_15503)) {
                                                    checkPos = checkPos.method_10074();
                                                }
                                                
                                                class_2680 state = world.method_8320(checkPos);
                                                if (!state.method_26215()) {
                                                    double launchAngleDispersion = (random.nextDouble() - 0.5) * 1.8;
                                                    double cosL = Math.cos(launchAngleDispersion);
                                                    double sinL = Math.sin(launchAngleDispersion);
                                                    double bx = windDir.field_1352 * cosL - windDir.field_1350 * sinL;
                                                    double bz = windDir.field_1352 * sinL + windDir.field_1350 * cosL;
                                                    
                                                    // Centered in the block within ±0.2, starting 1.1
                                                    // above its base.
                                                    world.method_8494(FLYING_BLOCK, 
                                                        checkPos.method_10263() + 0.5 + (random.nextDouble() - 0.5) * 0.4, 
                                                        checkPos.method_10264() + 1.1, 
                                                        checkPos.method_10260() + 0.5 + (random.nextDouble() - 0.5) * 0.4, 
                                                        bx * Math.min(1.5, windStrength) * (0.15 + random.nextDouble() * 0.15), 
                                                        0.16 + random.nextDouble() * 0.22, 
                                                        bz * Math.min(1.5, windStrength) * (0.15 + random.nextDouble() * 0.15));
                                                }
                                            }
                                        }
                                        
                                        // Leaves kicked up from the grass, slightly dispersed around the wind direction
                                        double angleDispersion = (random.nextDouble() - 0.5) * 0.6;
                                        double cosD = Math.cos(angleDispersion);
                                        double sinD = Math.sin(angleDispersion);
                                        double rx = windDir.field_1352 * cosD - windDir.field_1350 * sinD;
                                        double rz = windDir.field_1352 * sinD + windDir.field_1350 * cosD;
                                        
                                        world.method_8494(LEAF, 
                                            surfacePos.method_10263() + 0.5 + (random.nextDouble() - 0.5) * 0.4, 
                                            surfacePos.method_10264() + 0.3 + random.nextDouble() * 0.4, 
                                            surfacePos.method_10260() + 0.5 + (random.nextDouble() - 0.5) * 0.4, 
                                            rx * Math.min(1.5, windStrength) * 0.18, 
                                            0.05 + random.nextDouble() * 0.05, 
                                            rz * Math.min(1.5, windStrength) * 0.18);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // ========== FOLIAGE SWAY PARTICLES ==========
        // Spawns leaf particles near trees when wind is strong enough
        if (tickCounter % 3 == 0 && config.enableLeaves && windStrength > 0.15) {
            // Skip if the player's chunk isn't loaded
            if (!world.method_8393(player.method_24515().method_10263() >> 4, player.method_24515().method_10260() >> 4)) return;
            
            double eventFactor = 1.0;
            if (windManager.isNaturalEventActive() && windManager.isStraightWindEvent()) {
                eventFactor = 1.4; // Shock wave foliage
            }
            
            // Example: strength 1.0 with multiplier 1.0 gives 10 attempts with the mod present,
            // (int)4.5 = 4 without it, and 14 during a straight-wind event; the result is capped
            // at 35.
            int treeAttempts = (int)(Math.min(1.5, windStrength) * 10 * config.leafDensityMultiplier * sodiumMult * eventFactor);
            treeAttempts = Math.min(35, treeAttempts);
            
            for (int j = 0; j < treeAttempts; j++) {
                // Samples a box from -24 to 24 in X and Z and from -8 to 16 in Y around the
                // player's block.
                int rx = random.nextInt(49) - 24;
                int ry = random.nextInt(25) - 8;
                int rz = random.nextInt(49) - 24;
                
                class_2338 leafPos = player.method_24515().method_10069(rx, ry, rz);
                // Basic occlusion check for leaves too
                class_243 lookVec = player.method_5828(1.0F);
                // Measured to the block's corner rather than its center, which is close enough for
                // the rough view test that follows.
                double dx = leafPos.method_10263() - player.method_23317();
                double dy = leafPos.method_10264() - player.method_23320();
                double dz = leafPos.method_10260() - player.method_23321();
                double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                if (len > 0.1) {
                    double dot = (dx * lookVec.field_1352 + dy * lookVec.field_1351 + dz * lookVec.field_1350) / len;
                    if (dot < -0.15) continue;
                }
                // Only leaf-tagged blocks spawn anything, so the real output depends on nearby
                // foliage; attempts landing in air or stone are spent for nothing.
                class_2680 state = world.method_8320(leafPos);
                if (state.method_26164(class_3481.field_15503)) {
                    // Spawn a leaf particle just below the leaf block
                    double spawnX = leafPos.method_10263() + random.nextDouble();
                    double spawnY = leafPos.method_10264() - 0.1;
                    double spawnZ = leafPos.method_10260() + random.nextDouble();
                    
                    // Leaf particles fall downward with wind drift
                    double speedX = windDir.field_1352 * Math.min(1.5, windStrength) * 0.15;
                    double speedZ = windDir.field_1350 * Math.min(1.5, windStrength) * 0.15;
                    double speedY = -0.02 + (random.nextDouble() - 0.5) * 0.01;
                    
                    world.method_8494(LEAF, spawnX, spawnY, spawnZ, speedX, speedY, speedZ);
                }
            }
        }
    }
}
