package com.nornerel.client.particle;

import com.nornerel.config.ConfigManager;
import com.nornerel.weather.WeatherManager;
import com.nornerel.wind.WindManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1163;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3481;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

/**
 * Shared by the leaf, dust, debris and stone factories and extended by FlyingBlockParticle.
 * rotates turns on spin, sway, stray lift, the leaf block colour scan and, with field_3844 below
 * 0.1, the collision expiry.
 */
@Environment(EnvType.CLIENT)
public class WindAmbientParticle extends class_4003 {
    private final boolean rotates;
    private float rotationSpeed;
    private final boolean isStray;

    private float swayPhase;
    private float swaySpeed;
    private float swayAmplitude;

    protected WindAmbientParticle(class_638 world, double x, double y, double z, double velocityX, double velocityY,
            double velocityZ, double gravity, boolean rotates, class_4002 spriteProvider) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
        this.rotates = rotates;
        this.field_3844 = (float) gravity;
        // field_28786 multiplies all three velocity components after each move; with no other
        // force, 0.99 leaves about 37% after 100 ticks.
        this.field_28786 = 0.99f; // Slow velocity decay for floating

        ConfigManager.Config config = ConfigManager.getConfig();

        // For leaves
        if (rotates) {
            // Stray chance determined by config slider
            isStray = this.field_3840.method_43058() < config.leafStrayChance;

            swayPhase = this.field_3840.method_43057() * 100f;
            swaySpeed = 0.02f + this.field_3840.method_43057() * 0.03f;
            swayAmplitude = 0.04f + this.field_3840.method_43057() * 0.06f;
        } else {
            isStray = false;
            swayPhase = 0;
            swaySpeed = 0;
            swayAmplitude = 0;
        }

        // Random lifespan, extended by config factor
        double ageMultiplier = rotates ? config.leafMaxAgeFactor : 1.0;
        // Base 120..199 ticks, scaled only for leaves: a factor of 1.5 on 160 gives 240. The cast
        // truncates.
        this.field_3847 = (int) ((120 + this.field_3840.method_43048(80)) * ageMultiplier);

        // Randomize particle scale
        // Bounded by config sliders
        float minS = (float) config.particleMinScale;
        float maxS = (float) config.particleMaxScale;
        // Math.max keeps a reversed min/max pair from shrinking the range below zero; every
        // particle then gets exactly minS.
        float baseScale = minS + this.field_3840.method_43057() * Math.max(0, maxS - minS);

        if (rotates) {
            // Leaves vary widely in size
            float varietyFactor = 0.4f + this.field_3840.method_43057() * 1.8f;
            this.field_17867 = baseScale * (float) config.leafScaleMultiplier * varietyFactor;
        } else {
            // Dust has a varied cloud look
            float varietyFactor = 0.6f + this.field_3840.method_43057() * 1.0f;
            this.field_17867 = baseScale * varietyFactor;
        }

        // Alpha starts at 0; the fade at the end of each tick raises it.
        this.field_3841 = 0.0f;

        // Rotations
        if (rotates) {
            this.field_3839 = this.field_3840.method_43057() * ((float) Math.PI * 2.0f);
            this.rotationSpeed = (this.field_3840.method_43057() - 0.5f) * 0.05f; // Slow rotation
        }

        // Determine vegetation color from nearby leaves or the biome
        try {
            // Math.floor before the cast puts negative coordinates in the right block: -0.5 must
            // map to -1, while a plain cast gives 0. Any exception in this lookup ends in the
            // fixed green below.
            class_2338 blockPos = new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));

            boolean isCustomColor = false;
            class_2680 localLeafState = null;
            if (rotates) {
                // Scans 5x5x5 = 125 positions and stops at the first block in the leaf tag, so the
                // iteration order of method_10097 decides which leaf wins.
                for (class_2338 offset : class_2338.method_10097(blockPos.method_10069(-2, -2, -2),
                        blockPos.method_10069(2, 2, 2))) {
                    class_2680 bs = world.method_8320(offset);
                    if (bs.method_26164(class_3481.field_15503)) {
                        localLeafState = bs;
                        break;
                    }
                }
            }

            int color;
            if (localLeafState != null) {
                // Local leaf block found, pick color based on leaf type
                if (localLeafState.method_27852(class_2246.field_9988)) {
                    color = 0x2D543D; // Dark green (Spruce/Pine)
                    isCustomColor = true;
                } else if (localLeafState.method_27852(class_2246.field_10539)) {
                    color = 0x80A755; // Light green/gold (Birch)
                    isCustomColor = true;
                } else if (localLeafState.method_27852(class_2246.field_10335)) {
                    color = 0x3CA822; // Green (Jungle)
                    isCustomColor = true;
                } else if (localLeafState.method_27852(class_2246.field_10035)) {
                    color = 0x2C4D21; // Very dark green (Dark Oak)
                    isCustomColor = true;
                } else if (localLeafState.method_27852(class_2246.field_37551)) {
                    color = 0x505C30; // Olive green (Mangrove)
                    isCustomColor = true;
                } else {
                    // General Leaves or default representative block tint color
                    color = class_310.method_1551().method_1505().method_1697(localLeafState, world, blockPos, 0);
                    // A result of -1 falls back to the biome grass colour at the same position.
                    if (color == -1) {
                        color = class_1163.method_4966(world, blockPos);
                    }
                }
            } else {
                // No leaf block found, fallback to Biome identifier
                String biomeId = world.method_23753(blockPos).method_40230()
                        .map(key -> key.method_29177().method_12832().toLowerCase()).orElse("");

                // Substring tests on the lower-cased biome path run in order and the first hit
                // wins, so "cold" or "frozen" anywhere beats a later word such as "jungle".
                if (biomeId.contains("taiga") || biomeId.contains("grove") || biomeId.contains("slopes")
                        || biomeId.contains("cold") || biomeId.contains("frozen")) {
                    color = 0x2D543D; // Taiga/Grove Dark Green
                    isCustomColor = true;
                } else if (biomeId.contains("savanna") || biomeId.contains("badlands") || biomeId.contains("desert")) {
                    color = 0x8C8F30; // Savanna/Badlands Dry Yellow-Green
                    isCustomColor = true;
                } else if (biomeId.contains("swamp") || biomeId.contains("mangrove")) {
                    color = 0x505C30; // Swamp/Mangrove Olive Green
                    isCustomColor = true;
                } else if (biomeId.contains("jungle")) {
                    color = 0x3CA822; // Jungle Green
                    isCustomColor = true;
                } else if (biomeId.contains("dark_forest")) {
                    color = 0x2C4D21; // Dark Oak Forest Green
                    isCustomColor = true;
                } else if (biomeId.contains("birch")) {
                    color = 0x80A755; // Golden/Birch Green
                    isCustomColor = true;
                } else {
                    // Other biomes use the biome grass color
                    color = class_1163.method_4966(world, blockPos);
                }
            }

            // Extract r, g, b channels from the color int
            float r = ((color >> 16) & 0xFF) / 255.0f;
            float g = ((color >> 8) & 0xFF) / 255.0f;
            float b = (color & 0xFF) / 255.0f;

            // Ensure color isn't pitch black if the biome grass color is very dark
            // (only enforce brightness if using standard biome grass color)
            if (!isCustomColor) {
                float brightness = Math.max(r, Math.max(g, b));
                if (brightness < 0.35f) {
                    // Scales so the brightest channel reaches 0.35 while keeping the channel
                    // ratios: a maximum of 0.2 gives boost 1.75. The 0.01 floor avoids dividing by
                    // zero; an all-zero colour stays black.
                    float boost = 0.35f / Math.max(0.01f, brightness);
                    r = Math.min(1.0f, r * boost);
                    g = Math.min(1.0f, g * boost);
                    b = Math.min(1.0f, b * boost);
                }
            }

            this.method_3084(r, g, b);
        } catch (Exception e) {
            // Failsafe fallback to pre-defined bright natural green
            this.method_3084(0.35f, 0.6f, 0.22f);
        }

        this.method_18142(spriteProvider);
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829; // Alpha transparent
    }

    @Override
    public void method_3070() {
        // Previous positions are copied before the age check so interpolation starts from this
        // tick's position.
        this.field_3858 = this.field_3874;
        this.field_3838 = this.field_3854;
        this.field_3856 = this.field_3871;

        if (this.field_3866++ >= this.field_3847) {
            this.method_3085();
            return;
        }

        if (this.rotates) {
            this.field_3857 = this.field_3839;
            this.field_3839 += this.rotationSpeed;
        }

        // Accelerate based on wind speed
        WindManager wind = WindManager.getInstance();
        class_243 windDir = wind.getDirection();
        double windStrength = wind.getEffectiveStrength();

        // Soften effective velocity contribution
        double effWindStrength = Math.min(1.25, windStrength);
        boolean isStorm = WeatherManager.getInstance().isStormActive();

        // At strength 1.0 the horizontal push is 0.055 per tick, eleven times the 0.005 lift.
        this.field_3852 += windDir.field_1352 * effWindStrength * 0.055;
        this.field_3869 += windDir.field_1351 * effWindStrength * 0.005; // slight lift based on wind
        this.field_3850 += windDir.field_1350 * effWindStrength * 0.055;

        // Gradient-based turbulence (intense swirling eddies)
        double turbulence = 0.0;
        if (isStorm) {
            turbulence = 0.08 * effWindStrength; // Intense tornadic tumbling
        } else if (windStrength > 0.6) {
            turbulence = 0.04 * effWindStrength; // Strong wind swirl
        } else {
            turbulence = 0.01; // Base micro-drift
        }

        // Add independent random tumbling
        this.field_3852 += (this.field_3840.method_43058() - 0.5) * turbulence;
        this.field_3869 += (this.field_3840.method_43058() - 0.5) * turbulence * 0.8;
        this.field_3850 += (this.field_3840.method_43058() - 0.5) * turbulence;

        // Add storm-specific high-agitation swirling
        if (isStorm) {
            // (-z, x) is the wind direction turned 90 degrees in the horizontal plane, so this
            // swirl pushes sideways.
            double perpX = -windDir.field_1350;
            double perpZ = windDir.field_1352;
            // Micro-modulate the frequency by particle's tick & coordinate to avoid sync
            double stormSwayPhase = field_3866 * 0.12 + field_3874 * 0.25 + field_3871 * 0.25;
            double lateralSwirl = Math.sin(stormSwayPhase) * 0.22 * effWindStrength;
            this.field_3852 += perpX * lateralSwirl;
            this.field_3850 += perpZ * lateralSwirl;

            // Add a vertical lift/drop wobble in storms
            double verticalSwirl = Math.cos(stormSwayPhase) * 0.08 * effWindStrength;
            this.field_3869 += verticalSwirl;

            // Occasional strong linear gust forward
            double forwardGust = Math.sin(stormSwayPhase * 1.7) * 0.05 * effWindStrength;
            this.field_3852 += windDir.field_1352 * forwardGust;
            this.field_3850 += windDir.field_1350 * forwardGust;
        } else {
            // Regular sine-wave side-to-side leaf lateral sway
            if (this.rotates) {
                this.swayPhase += this.swaySpeed;
                double currentAmplitude = this.swayAmplitude * (0.6 + effWindStrength * 1.2);

                // Dampen lateral sway during straight wind events
                if (wind.isStraightWindEvent()) {
                    currentAmplitude *= 0.15;
                }

                double sway = Math.sin(this.swayPhase) * currentAmplitude;
                double perpX = -windDir.field_1350;
                double perpZ = windDir.field_1352;
                this.field_3852 += perpX * sway;
                this.field_3850 += perpZ * sway;

                if (isStray) {
                    double floatStrength = 0.012;
                    this.field_3869 += Math.cos(this.swayPhase) * floatStrength;
                }
            }
        }

        // Gravity, weakened by strong wind
        double effectiveGravity = this.field_3844 * 0.02 * (1.0 - Math.min(0.95, effWindStrength * 0.5));
        this.field_3869 -= effectiveGravity;

        // Move particle
        this.method_3069(this.field_3852, this.field_3869, this.field_3850);

        // Immediately expire the leaf particle if it actually encounters solid obstructions during
        // descent or moving horizontally.
        if (this.rotates && this.field_3844 < 0.1f) {
            // Only leaves (0.03) and debris (0.06) reach this; stones at 0.35 do not. A wall is
            // inferred when a velocity component exceeds 0.02 but the position moved under 0.002
            // this tick.
            boolean hitX = Math.abs(this.field_3852) > 0.02 && Math.abs(this.field_3874 - this.field_3858) < 0.002;
            boolean hitZ = Math.abs(this.field_3850) > 0.02 && Math.abs(this.field_3871 - this.field_3856) < 0.002;
            boolean didCollideHorizontally = hitX || hitZ;

            if (this.field_3845 || didCollideHorizontally) {
                // The obstacle is the block under a landed particle, else the next block along each
                // axis on which a wall stopped it.
                class_2338 pos = this.field_3845
                        ? new class_2338((int) Math.floor(this.field_3874), (int) Math.floor(this.field_3854 - 0.01), (int) Math.floor(this.field_3871))
                        : new class_2338((int) Math.floor(this.field_3874) + (hitX ? (int) Math.signum(this.field_3852) : 0), (int) Math.floor(this.field_3854),
                                (int) Math.floor(this.field_3871) + (hitZ ? (int) Math.signum(this.field_3850) : 0));
                class_2680 state = this.field_3851.method_8320(pos);
                // Ends only when that block is outside the leaf tag, not air, and fails method_1110
                // on its shape; on or against foliage it keeps flying.
                if (!state.method_26164(class_3481.field_15503)
                        && !state.method_26215() // not air
                        && !state.method_26220(this.field_3851, pos).method_1110()) {
                    this.method_3085();
                    return;
                }
            }
        }

        // Dampen motion
        this.field_3852 *= this.field_28786;
        this.field_3869 *= this.field_28786;
        this.field_3850 *= this.field_28786;

        // Dynamic alpha-fading in and out to avoid popping artifacts (max 1.0)
        float agePercent = (float) this.field_3866 / this.field_3847;
        if (agePercent < 0.15f) {
            this.field_3841 = agePercent / 0.15f;
        } else if (agePercent > 0.75f) {
            this.field_3841 = 1.0f - ((agePercent - 0.75f) / 0.25f);
        } else {
            this.field_3841 = 1.0f;
        }
    }

    @Environment(EnvType.CLIENT)
    public static class LeafFactory implements class_707<class_2400> {
        private final class_4002 spriteProvider;

        public LeafFactory(class_4002 spriteProvider) {
            this.spriteProvider = spriteProvider;
        }

        @Override
        public class_703 method_3090(class_2400 type, class_638 world, double x, double y, double z, double velocityX,
                double velocityY, double velocityZ) {
            WindAmbientParticle particle = new WindAmbientParticle(world, x, y, z, velocityX, velocityY, velocityZ,
                    0.03, true, spriteProvider);
            particle.method_18141(spriteProvider.method_18139(world.field_9229));
            return particle;
        }
    }

    @Environment(EnvType.CLIENT)
    public static class DustFactory implements class_707<class_2400> {
        private final class_4002 spriteProvider;

        public DustFactory(class_4002 spriteProvider) {
            this.spriteProvider = spriteProvider;
        }

        @Override
        public class_703 method_3090(class_2400 type, class_638 world, double x, double y, double z, double velocityX,
                double velocityY, double velocityZ) {
            WindAmbientParticle particle = new WindAmbientParticle(world, x, y, z, velocityX, velocityY, velocityZ,
                    0.01, false, spriteProvider);
            // rotates is false: no spin, sway, leaf scan or collision expiry, and the colour comes
            // from the biome.
            particle.method_18140(spriteProvider);
            return particle;
        }
    }

    @Environment(EnvType.CLIENT)
    public static class DebrisFactory implements class_707<class_2400> {
        private final class_4002 spriteProvider;

        public DebrisFactory(class_4002 spriteProvider) {
            this.spriteProvider = spriteProvider;
        }

        @Override
        public class_703 method_3090(class_2400 type, class_638 world, double x, double y, double z, double velocityX,
                double velocityY, double velocityZ) {
            // Leaf-like rotating particle with faster falling
            WindAmbientParticle particle = new WindAmbientParticle(world, x, y, z, velocityX, velocityY, velocityZ,
                    0.06, true, spriteProvider);
            // Gravity 0.06 is under the 0.1 cut-off, so debris also expires on meeting a solid
            // block.
            particle.method_18140(spriteProvider);
            return particle;
        }
    }

    @Environment(EnvType.CLIENT)
    public static class RollingStoneFactory implements class_707<class_2400> {
        private final class_4002 spriteProvider;

        public RollingStoneFactory(class_4002 spriteProvider) {
            this.spriteProvider = spriteProvider;
        }

        @Override
        public class_703 method_3090(class_2400 type, class_638 world, double x, double y, double z, double velocityX,
                double velocityY, double velocityZ) {
            // Heavy stone gravity (0.35) so pebbles drop rapidly,
            // and smaller pebbles (0.05 to 0.10 approx)
            WindAmbientParticle particle = new WindAmbientParticle(world, x, y, z, velocityX, velocityY, velocityZ,
                    0.35, true, spriteProvider);
            particle.method_18140(spriteProvider);

            // 0.35 is above the 0.1 cut-off, so stones skip the collision expiry but still get
            // leaf sway, stray lift, leafMaxAgeFactor and the leaf colour scan. The size set below
            // replaces the config-based scale.
            particle.field_3862 = true; // collide with the world
            particle.field_17867 = 0.05f + world.field_9229.method_43057() * 0.05f;

            return particle;
        }
    }
}
