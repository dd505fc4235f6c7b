/*
 * Drives the /cw command tree through game.handle, which returns the chat output as text, and
 * checks each command both by that text and by the state it leaves behind: the WindManager and
 * WeatherManager singletons, the live config object and the saved config/nornerel.json. An
 * argument out of range comes back as text starting with "Error:" and leaves the earlier state in
 * place. Every test starts from the reset that GameTestBase runs before each test, so values set
 * here do not carry over.
 */
package com.nornerel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nornerel.config.ConfigManager.PerformancePreset;
import com.nornerel.weather.WeatherManager;
import com.nornerel.wind.WindManager;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The /cw commands, through the dispatcher the mod registered. */
class CommandsTest extends GameTestBase {
    /**
     * Reads the config file fresh from disk on each call, so assertions on it see what the command
     * wrote, not the in-memory config.
     */
    private static String saved() throws Exception {
        return Files.readString(gameDir.resolve("config/nornerel.json"));
    }

    @Test
    void statusReportsWindAndStorm() {
        // Wind 2 at yaw 180 sets an override; status prints the base strength with two decimals
        // and the yaw with one decimal and a degree sign.
        game.handle("/cw wind 2 180");
        String out = game.handle("/cw status");
        assertTrue(out.contains("Wind Strength (Base): 2.00"), out);
        assertTrue(out.contains("Override Active: true"), out);
        assertTrue(out.contains("Override Yaw: 180.0°"), out);
        assertTrue(out.contains("Storm Active: false"), out);
    }

    @Test
    void windOverridesAndClears() {
        assertTrue(game.handle("/cw wind 2.5 90").contains("Wind override set to Strength: 2.5, Yaw: 90.0°"));
        WindManager wind = WindManager.getInstance();
        assertTrue(wind.isOverrideActive());
        assertEquals(2.5, wind.getStrength(), 1e-9);
        // For yaw 90 the direction's field_1350 component is 1.0, the same axis the
        // strongWindAlongZ helper relies on.
        assertEquals(1.0, wind.getDirection().field_1350, 1e-9);
        // Strength 5 is over the argument's maximum of 3.0, so the command fails and the 2.5
        // override stays.
        assertTrue(game.handle("/cw wind 5 90").startsWith("Error: Number must not be more than 3.0"));
        assertEquals(2.5, wind.getStrength(), 1e-9);
        game.handle("/cw wind clear");
        assertFalse(wind.isOverrideActive());
    }

    @Test
    void stormStartsAndStops() {
        assertTrue(game.handle("/cw storm start 1.5 60").contains("Started cinematic storm. Intensity: 1.5, Duration: 60s"));
        assertTrue(WeatherManager.getInstance().isStormActive());
        game.handle("/cw storm stop");
        assertFalse(WeatherManager.getInstance().isStormActive());
        // A duration of 5 seconds is under the minimum of 10, so no storm starts.
        assertTrue(game.handle("/cw storm start 1 5").startsWith("Error: Integer must not be less than 10"));
        assertFalse(WeatherManager.getInstance().isStormActive());
    }

    @Test
    void presetsSetTheirValuesAndSave() throws Exception {
        // LOW turns gust particles off, zeroes the particle density and sets the spawn range to
        // 48.
        game.handle("/cw preset low");
        assertEquals(PerformancePreset.LOW, config().performancePreset);
        assertFalse(config().gustParticlesEnabled);
        assertEquals(0.0, config().particleDensity);
        assertEquals(48.0, config().particleSpawnRange);
        assertEquals(48.0, config().grassWindRange, "LOW leaves the grass range alone");
        // The saved JSON has a space after each colon, so these substring matches depend on that
        // formatting.
        assertTrue(saved().contains("\"performancePreset\": \"LOW\""));
        game.handle("/cw preset ultra");
        assertEquals(3.5, config().particleDensity);
        assertEquals(64.0, config().grassWindRange);
        assertEquals(4, config().grassWindUpdateInterval);
        assertTrue(config().enableFog);
        // extreme is not one of the preset literals, so parsing fails as an unknown command rather
        // than as a value error.
        assertTrue(game.handle("/cw preset extreme").startsWith("Error: Unknown or incomplete command"));
    }

    @Test
    void testModeIsSaved() throws Exception {
        game.handle("/cw testmode true");
        assertTrue(config().testMode);
        assertTrue(saved().contains("\"testMode\": true"));
        game.handle("/cw testmode false");
        assertFalse(config().testMode);
    }

    @Test
    void configResetRestoresDefaults() throws Exception {
        game.handle("/cw leafdensity 7");
        game.handle("/cw preset low");
        // Reset undoes both the leaf density of 7 and the LOW preset, giving back 1.5 and HIGH,
        // and writes the defaults to disk.
        assertTrue(game.handle("/cw config reset").contains("reset to default settings"));
        assertEquals(1.5, config().leafDensityMultiplier);
        assertEquals(PerformancePreset.HIGH, config().performancePreset);
        assertTrue(saved().contains("\"leafDensityMultiplier\": 1.5"));
    }

    @Test
    void leafDensityIsSetWithinRange() throws Exception {
        assertTrue(game.handle("/cw leafdensity 4").contains("Leaf density multiplier set to 4.0"));
        assertEquals(4.0, config().leafDensityMultiplier);
        assertTrue(saved().contains("\"leafDensityMultiplier\": 4.0"));
        // 11 is over the command's range, so the earlier 4.0 stays in memory.
        assertTrue(game.handle("/cw leafdensity 11").startsWith("Error:"));
        assertEquals(4.0, config().leafDensityMultiplier);
    }

    @Test
    void treeIsHiddenWithoutPermissionLevelTwo() {
        // Below level 2 the whole /cw tree is hidden, so even status parses as an unknown command.
        game.player.permissionLevel = 1;
        try {
            assertTrue(game.handle("/cw status").startsWith("Error: Unknown or incomplete command"));
        } finally {
            // Restored in finally because every test in the class shares this player; the other
            // tests run at level 4.
            game.player.permissionLevel = 4;
        }
    }
}
