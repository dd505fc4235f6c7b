/*
 * Does not extend GameTestBase, because the shader packs must exist in the temporary game folder
 * before the game starts. The @BeforeAll step writes two zipped packs, one named as a
 * ComplementaryReimagined pack that carries a stale uniform line and one other, then starts the
 * game, which patches them. The tests check the saved default config, the particle registrations,
 * reloading of the config file, the patch result after a second patch run, and the shader uniform
 * getters.
 */
package com.nornerel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nornerel.client.ShaderPackAutoPatcher;
import com.nornerel.config.ConfigManager;
import com.nornerel.particle.ParticleManager;
import com.nornerel.wind.WindManager;

import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Mod start, client start with shader pack patching, the shader uniforms. */
class StartupTest {
    @TempDir
    static Path gameDir;
    static Main game;

    private static Path pack(String name) {
        return gameDir.resolve("shaderpacks").resolve(name);
    }

    /**
     * Opens the zip as a file system, creating it if absent, and writes
     * shaders/shaders.properties; the zip is written out when the file system closes, which the
     * try block ensures before the game reads it.
     */
    private static void writeProperties(Path zip, String content) throws Exception {
        try (FileSystem fs = FileSystems.newFileSystem(URI.create("jar:" + zip.toUri()), Map.of("create", "true"))) {
            Files.createDirectories(fs.getPath("/shaders"));
            Files.writeString(fs.getPath("/shaders/shaders.properties"), content);
        }
    }

    private static String readProperties(Path zip) throws Exception {
        // Opened without the create option, so the zip must already exist.
        try (FileSystem fs = FileSystems.newFileSystem(zip)) {
            return Files.readString(fs.getPath("/shaders/shaders.properties"));
        }
    }

    @BeforeAll
    static void startWithShaderPacks() throws Exception {
        Files.createDirectories(gameDir.resolve("shaderpacks"));
        // The stale customWindAngle line checks that patching replaces an existing uniform rather
        // than adding a second one.
        writeProperties(pack("ComplementaryReimagined_x.zip"), "oldfog=true\nuniform.float.customWindAngle = stale\n");
        writeProperties(pack("other_pack.zip"), "oldfog=true\n");
        game = Main.start(gameDir.toString());
    }

    @Test
    void modStartWritesDefaultsAndRegistersParticles() throws Exception {
        String saved = Files.readString(gameDir.resolve("config/nornerel.json"));
        assertTrue(saved.contains("\"windStrengthMultiplier\": 1.5"), saved);
        assertTrue(saved.contains("\"enableBlockDestruction\": false"), saved);
        Map<String, class_2400> types = Map.of("wind_gust", ParticleManager.WIND_GUST, "leaf", ParticleManager.LEAF,
                "dust", ParticleManager.DUST, "debris", ParticleManager.DEBRIS, "rolling_stone", ParticleManager.ROLLING_STONE,
                "flying_block", ParticleManager.FLYING_BLOCK);
        // assertSame requires the registry entry under nornerel:<path> to be the very object the
        // mod holds, not just an equal one.
        types.forEach((path, type) -> assertSame(type, class_7923.field_41180.get(class_2960.method_60655("nornerel", path))));
    }

    @Test
    void configFileIsReadBackAndABadOneIsIgnored() throws Exception {
        Path file = gameDir.resolve("config/nornerel.json");
        // A file holding only particleDensity checks that loading applies the keys present over
        // the defaults.
        Files.writeString(file, "{\"particleDensity\": 0.5}");
        ConfigManager.load();
        assertEquals(0.5, ConfigManager.getConfig().particleDensity);
        assertEquals(1.5, ConfigManager.getConfig().windStrengthMultiplier, "missing keys keep their defaults");
        // Malformed JSON is ignored: the previous values stay loaded and the file is not
        // overwritten.
        Files.writeString(file, "{not json");
        ConfigManager.load();
        assertEquals(0.5, ConfigManager.getConfig().particleDensity);
        assertEquals("{not json", Files.readString(file));
    }

    @Test
    void complementaryPacksGetTheUniformsOnceEvenWhenPatchedTwice() throws Exception {
        // The first pass checks the patch made at startup; patchAll then patches again, and the
        // second pass checks that each uniform still appears exactly once.
        for (int patches = 1; patches <= 2; patches++) {
            String patched = readProperties(pack("ComplementaryReimagined_x.zip"));
            assertTrue(patched.startsWith("oldfog=true\n"), patched);
            assertFalse(patched.contains("stale"), patched);
            for (String uniform : new String[] {"customWindAngle", "customWindStrength", "customShelterFactor"}) {
                // split with limit -1 keeps trailing empty parts, so parts minus one counts every
                // occurrence, including one at the very end.
                assertEquals(1, patched.split(uniform, -1).length - 1, patched);
            }
            assertTrue(patched.contains("uniform.float.customWindAngle = com.nornerel.wind.WindManager.getInstance().getShaderWindAngle()"));
            ShaderPackAutoPatcher.patchAll();
        }
        // A pack whose name does not mark it as Complementary keeps its original text.
        assertEquals("oldfog=true\n", readProperties(pack("other_pack.zip")));
    }

    @Test
    void shaderUniformsFollowTheWindOrStayNeutral() {
        WindManager wind = WindManager.getInstance();
        // Strength 2 times the default multiplier 1.5 gives the effective strength of 3.0, and the
        // shelter factor is 1.0 in the open.
        game.handle("/cw wind 2 135");
        assertEquals(135.0, wind.getShaderWindAngle(), 1e-9);
        assertEquals(wind.getEffectiveStrength(), wind.getShaderWindStrength(), 1e-9);
        assertEquals(3.0, wind.getShaderWindStrength(), 1e-9);
        assertEquals(1.0, wind.getShaderShelterFactor(), 1e-9);
        // With shader wind off the uniforms go neutral (angle 0, strength 0, shelter 1); the
        // switch is set back afterwards because this class has no per-test reset.
        ConfigManager.getConfig().enableShaderWind = false;
        assertEquals(0.0, wind.getShaderWindAngle());
        assertEquals(0.0, wind.getShaderWindStrength());
        assertEquals(1.0, wind.getShaderShelterFactor());
        ConfigManager.getConfig().enableShaderWind = true;
    }
}
