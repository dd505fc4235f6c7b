/*
 * Runs whole game ticks with "tick N" and checks what the mod's end-of-tick work leaves behind:
 * live particles by type, played sounds, falling-block entities on the server world, sections
 * queued for rebuild, storm intensity, the strength of a locked wind stage and the shelter factor.
 * Several checks depend on exact tick counts, so changing a ramp, hold or easing time in the mod
 * shifts the expected numbers here.
 */
package com.nornerel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nornerel.weather.WeatherManager;
import com.nornerel.wind.WindManager;

import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1540;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.junit.jupiter.api.Test;

/** The end-of-tick loop, and the storm, wind and shelter rules it runs. */
class TickLoopTest extends GameTestBase {
    @Test
    void stormSpawnsEveryWindParticleAndPlaysWindSounds() {
        game.handle("/cw storm start 1.5 60");
        strongWindAlongZ(3);
        // Only sounds recorded after this index are examined, so sounds from earlier tests cannot
        // satisfy the check.
        int soundsBefore = game.world.sounds.size();
        game.handle("tick 100");
        // After 100 ticks of storm with strength-3 wind, each of the six types has at least one
        // live particle.
        Map<String, Integer> alive = game.client.particleManager.countByType();
        for (String type : new String[] {"wind_gust", "dust", "leaf", "debris", "rolling_stone", "flying_block"}) {
            assertTrue(alive.containsKey("nornerel:" + type), type + " in " + alive);
        }
        assertTrue(game.world.sounds.subList(soundsBefore, game.world.sounds.size()).stream()
                .anyMatch(sound -> sound.id().toString().equals("minecraft:weather.wind_gust")));
    }

    @Test
    void withoutAStormDustRisesOverTheDesertAndTheSnowyPlains() {
        strongWindAlongZ(1);
        config().enableDust = false;
        // 200 ticks with dust off let older dust expire, so the next check can only be met by new
        // dust.
        game.handle("tick 200");
        assertFalse(game.client.particleManager.countByType().containsKey("nornerel:dust"), "earlier dust has settled");
        config().enableDust = true;
        game.handle("tick 20");
        assertTrue(game.client.particleManager.countByType().containsKey("nornerel:dust"));
    }

    /**
     * Ticks one at a time and returns true as soon as a class_1540 entity exists on the server
     * world.
     */
    private static boolean blockFlungWithin(int ticks) {
        for (int i = 0; i < ticks; i++) {
            game.handle("tick 1");
            if (game.serverWorld.getEntities().stream().anyMatch(entity -> entity instanceof class_1540)) return true;
        }
        return false;
    }

    @Test
    void blockDestructionFlingsGroundBlocksOnTheServerOnlyWhenEnabled() {
        strongWindAlongZ(3);
        assertFalse(blockFlungWithin(40));
        config().enableBlockDestruction = true;
        // Firing only the client end-tick event 40 times runs the client side without a server
        // tick, so no class_1540 may appear yet.
        for (int i = 0; i < 40; i++) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(game.client);
        assertFalse(game.serverWorld.getEntities().stream().anyMatch(entity -> entity instanceof class_1540), "left to the server's thread");
        // Real ticks then run the server side, where the flinging happens.
        assertTrue(blockFlungWithin(40));
    }

    @Test
    void grassSectionsAreRebuiltOnlyWhenEnabled() {
        strongWindAlongZ(1);
        // With grass wind off by default, 12 ticks queue no section rebuilds.
        game.handle("tick 12");
        assertTrue(game.client.field_1769.sectionsToRebuild.isEmpty());
        config().enableGrassWind = true;
        game.handle("tick 12");
        // 48 blocks around x = z = 0 span sections -3..3; 8 blocks around y = 65 span sections 3..4.
        assertEquals(7 * 7 * 2, game.client.field_1769.sectionsToRebuild.size());
    }

    @Test
    void stormRampsUpHoldsForItsDurationThenEnds() {
        WeatherManager weather = WeatherManager.getInstance();
        // Intensity 1.5 for 10 seconds is 200 ticks: 10 ticks ramp it to 0.10, 0.01 per tick; at
        // tick 199 it holds at 1.5, and tick 200 ends it.
        game.handle("/cw storm start 1.5 10");
        game.handle("tick 10");
        assertEquals(0.10, weather.getStormIntensity(), 1e-9);
        game.handle("tick 189");
        assertEquals(1.5, weather.getStormIntensity(), 1e-9);
        assertTrue(weather.isStormActive());
        game.handle("tick 1");
        assertFalse(weather.isStormActive());
        assertEquals(0.0, weather.getStormIntensity());

        game.handle("/cw storm start 1 60");
        // With storms off, isStormActive reads false straight away, before any tick runs.
        config().enableStorms = false;
        assertFalse(weather.isStormActive());
        game.handle("tick 1");
        config().enableStorms = true;
        assertFalse(weather.isStormActive(), "a tick with storms off ends the storm");
    }

    @Test
    void lockedWindStageHoldsItsStrength() {
        // 300 ticks per stage let the wind settle on each locked stage; stages 3 and 4 both settle
        // at 0.95.
        double[] expected = {0.20, 0.50, 0.95, 0.95};
        for (int stage = 1; stage <= 4; stage++) {
            config().lockedWindStage = stage;
            game.handle("tick 300");
            assertEquals(expected[stage - 1], WindManager.getInstance().getStrength(), 1e-3, "stage " + stage);
        }
    }

    /**
     * Fills the 3 by 3 column around x = z = 0 from fromY to toY, right over the player's spot.
     */
    private static void roof(int fromY, int toY, class_2680 state) {
        for (class_2338 pos : class_2338.method_10097(new class_2338(-1, fromY, -1), new class_2338(1, toY, 1))) {
            game.world.setBlockState(pos, state);
        }
    }

    @Test
    void shelterEasesTowardTheRoofsDepth() {
        WindManager wind = WindManager.getInstance();
        try {
            // A one-block roof at y 68 eases the shelter factor to 0.20 within 150 ticks; the roof
            // from 68 to 85, 18 blocks deep, eases it to 0.05.
            roof(68, 68, class_2246.field_10566.getDefaultState());
            game.handle("tick 150");
            assertEquals(0.20, wind.getShelterFactor(), 1e-3, "a shallow roof keeps some breeze");
            roof(68, 85, class_2246.field_10566.getDefaultState());
            game.handle("tick 150");
            assertEquals(0.05, wind.getShelterFactor(), 1e-3, "a roof over 15 blocks deep");
            config().enableIndoorShelterEffects = false;
            // With indoor shelter off, the effective strength is base strength times multiplier
            // times natural event intensity, with no shelter factor.
            assertEquals(wind.getStrength() * config().windStrengthMultiplier * wind.getNaturalEventIntensity(), wind.getEffectiveStrength(), 1e-9);
        } finally {
            // Removed in finally so the roof cannot shelter later tests; 150 more ticks then ease
            // the factor back to 1.0.
            roof(68, 85, class_2246.field_10124.getDefaultState());
        }
        game.handle("tick 150");
        assertEquals(1.0, wind.getShelterFactor(), 1e-3);
    }
}
