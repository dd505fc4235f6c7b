package com.nornerel.client;

import com.nornerel.config.ConfigManager;
import com.nornerel.wind.WindManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_4076;
import net.minecraft.class_638;

@Environment(EnvType.CLIENT)
public class GrassWindAnimator {
    /**
     * There is one shared instance, so tickCounter and its throttle are shared by every caller of
     * tick().
     */
    private static final GrassWindAnimator INSTANCE = new GrassWindAnimator();

    public static GrassWindAnimator getInstance() {
        return INSTANCE;
    }

    private int tickCounter = 0;

    private GrassWindAnimator() {}

    /**
     * Triggers periodic chunk mesh rebuilds near the player so the
     * terrain geometry sways in the wind.
     */
    public void tick() {
        ConfigManager.Config config = ConfigManager.getConfig();
        // All three toggles must be on. If any one is off, the method returns before tickCounter
        // advances.
        if (!config.enableGrassWind || !config.windEnabled || !config.enableShaderWind) {
            return;
        }

        WindManager wind = WindManager.getInstance();
        double windStrength = wind.getEffectiveStrength();
        // Below 0.06 effective strength there are no rebuilds, and the counter is left as it is.
        if (windStrength < 0.06) return; // Wind too calm

        // Throttle updates to the configured interval (at least every 2 ticks)
        tickCounter++;
        // Intervals below 2 are raised to 2, including 0 or negative config values. A setting of 1
        // still rebuilds only every 2nd call.
        int interval = Math.max(2, config.grassWindUpdateInterval);
        if (tickCounter < interval) {
            return;
        }
        tickCounter = 0;

        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null || client.field_1769 == null) return;

        class_638 world = client.field_1687;
        class_2338 playerPos = client.field_1724.method_24515();
        // The range is truncated toward zero. For example, 12.9 covers 12 blocks.
        int blockRange = (int) config.grassWindRange;

        // Mark chunk sections near the player as dirty to trigger
        // terrain mesh rebuilds, making the grass visibly sway in the wind.
        int minSX = class_4076.method_18675(playerPos.method_10263() - blockRange);
        int maxSX = class_4076.method_18675(playerPos.method_10263() + blockRange);
        int minSZ = class_4076.method_18675(playerPos.method_10260() - blockRange);
        int maxSZ = class_4076.method_18675(playerPos.method_10260() + blockRange);

        // Only sections within 8 blocks vertically of the player
        int minSY = class_4076.method_18675(playerPos.method_10264() - 8);
        int maxSY = class_4076.method_18675(playerPos.method_10264() + 8);

        // Prevent out-of-world chunk dirtying
        int worldBottomSection = class_4076.method_18675(world.method_31607());
        int worldTopSection = class_4076.method_18675(world.method_31600());
        minSY = Math.max(minSY, worldBottomSection);
        maxSY = Math.min(maxSY, worldTopSection);

        // The bounds are inclusive. Work grows with the square of the range times the few vertical
        // sections.
        for (int sx = minSX; sx <= maxSX; sx++) {
            for (int sz = minSZ; sz <= maxSZ; sz++) {
                for (int sy = minSY; sy <= maxSY; sy++) {
                    // Each section is marked on its own, with the minimum and maximum corners
                    // equal.
                    client.field_1769.method_18146(sx, sy, sz, sx, sy, sz);
                }
            }
        }
    }
}
