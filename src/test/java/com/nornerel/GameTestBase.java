package com.nornerel;

import com.nornerel.config.ConfigManager;
import com.nornerel.wind.WindManager;

import java.lang.reflect.Field;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in game once per test class (each class runs in its own JVM) in a temporary game
 * folder; the Fabric Loader stand-in loads the mod from fabric.mod.json with its mixins applied.
 */
public abstract class GameTestBase {
    @TempDir
    static Path gameDir;
    protected static Main game;

    @BeforeAll
    static void startGame() {
        game = Main.start(gameDir.toString());
    }

    /** Default settings, no storm, natural wind with no natural event running, the player back at its spot. */
    @BeforeEach
    void resetState() throws ReflectiveOperationException {
        game.handle("/cw config reset");
        game.handle("/cw storm stop");
        game.handle("/cw wind clear");
        // A natural event that an earlier test's ticks started would scale this test's wind.
        Field event = WindManager.class.getDeclaredField("naturalEventTicksRemaining");
        event.setAccessible(true);
        event.setInt(WindManager.getInstance(), 0);
        game.player.setPosition(0.5, 65.0, 0.5);
        game.player.method_18800(0, 0, 0);
    }

    protected static ConfigManager.Config config() {
        return ConfigManager.getConfig();
    }

    /** Wind of the given strength blowing along +z (yaw 90), fixed until cleared. */
    protected static void strongWindAlongZ(double strength) {
        game.handle("/cw wind " + strength + " 90");
    }
}
