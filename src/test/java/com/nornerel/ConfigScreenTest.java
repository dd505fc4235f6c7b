/*
 * Drives the Mod Menu settings screen through text commands: "config" renders the screen and opens
 * an edit session, "config set" changes one entry by its translation key, and "config save"
 * validates the session and applies it. Only a save that passes validation changes the config
 * object and the file; a refused save leaves both at the defaults from the per-test reset.
 */
package com.nornerel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nornerel.config.ConfigManager.PerformancePreset;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The Mod Menu config screen. */
class ConfigScreenTest extends GameTestBase {
    @Test
    void showsSixTabsAndSavesAnEditedValue() throws Exception {
        String screen = game.handle("config");
        // The screen opens on the General tab, with the preset shown as HIGH, the default after
        // reset.
        assertTrue(screen.startsWith("== NorneRel Settings ==\n[General]\n  Performance Preset = HIGH\n"), screen);
        for (String tab : new String[] {"[Wind Simulation]", "[Visuals]", "[Effects]", "[Physics]", "[Sounds]"}) {
            assertTrue(screen.contains(tab), tab);
        }
        // Counting lines that begin with [ confirms exactly six tab headers, so an extra tab would
        // fail here.
        assertEquals(6, screen.lines().filter(line -> line.startsWith("[")).count());
        assertTrue(screen.contains("  Locked Wind Stage = 0\n"), screen);
        game.handle("config set option.nornerel.wind_strength 2.5");
        assertEquals("Saved.\n", game.handle("config save"));
        assertEquals(2.5, config().windStrengthMultiplier);
        assertTrue(Files.readString(gameDir.resolve("config/nornerel.json")).contains("\"windStrengthMultiplier\": 2.5"));
    }

    @Test
    void refusesAnOutOfRangeValue() throws Exception {
        game.handle("config");
        // 20 is above the entry's maximum of 10.0, so the save reports the error and writes
        // nothing.
        game.handle("config set option.nornerel.wind_strength 20");
        assertEquals("Not saved: Wind Strength: Value too large: max 10.0\n", game.handle("config save"));
        // This change is never followed by a save, so the checks below still see only the refused
        // attempt.
        game.handle("config set option.nornerel.locked_wind_stage 4");
        assertEquals(1.5, config().windStrengthMultiplier);
        assertTrue(Files.readString(gameDir.resolve("config/nornerel.json")).contains("\"windStrengthMultiplier\": 1.5"));
    }

    @Test
    void presetAndResetEntriesAct() {
        game.handle("config");
        // When saved, the preset entry applies LOW's values, as the spawn range of 48 shows.
        game.handle("config set option.nornerel.preset low");
        game.handle("config save");
        assertEquals(PerformancePreset.LOW, config().performancePreset);
        assertEquals(48.0, config().particleSpawnRange);
        assertFalse(config().gustParticlesEnabled, "not written back by the entry shown as on");
        game.handle("config");
        // When saved, the reset entry restores HIGH and the default spawn range of 128.
        game.handle("config set option.nornerel.reset_config true");
        game.handle("config save");
        assertEquals(PerformancePreset.HIGH, config().performancePreset);
        assertEquals(128.0, config().particleSpawnRange);
    }
}
