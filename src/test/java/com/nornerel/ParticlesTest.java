/*
 * Spawns the mod's particle types through method_8406 on the client world, ticks the game, then
 * draws each particle into a vertex collector to check how many quads it emits and where they sit.
 * Positions are the mean of all drawn vertices, so a particle that has moved shows up as a shifted
 * mean. Other tests check particle lifetimes and which landings remove a particle.
 */
package com.nornerel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nornerel.particle.ParticleManager;

import java.util.List;

import net.minecraft.class_2394;
import net.minecraft.class_4184;
import net.minecraft.class_703;
import net.minecraft.client.main.Main;

import org.joml.Vector3f;

import org.junit.jupiter.api.Test;

/** The mod's particles tick and draw, and their landing rules. */
class ParticlesTest extends GameTestBase {
    /** Quads drawn and the mean of their corners, seen from the origin. */
    record Drawn(int quads, double x, double y, double z) {}

    /**
     * Four vertices make one quad; if nothing was drawn, the count is zero and each mean is NaN.
     */
    static Drawn draw(class_703 particle) {
        Main.Vertices vertices = new Main.Vertices();
        particle.method_3074(vertices, new class_4184(), 1.0F);
        Vector3f sum = vertices.positions.stream().reduce(new Vector3f(), Vector3f::add);
        int count = vertices.positions.size();
        return new Drawn(count / 4, sum.x / count, sum.y / count, sum.z / count);
    }

    /**
     * Assumes a new particle is appended at the end of the manager's list, so it is fetched from
     * there right after spawning.
     */
    static class_703 spawn(class_2394 type, double x, double y, double z, double vy) {
        game.world.method_8406(type, x, y, z, 0, vy, 0);
        List<class_703> all = game.client.particleManager.getParticles();
        return all.get(all.size() - 1);
    }

    @Test
    void gustStreakRidesTheWindAsOneQuad() {
        // Strength 1 with the default 1.5 multiplier; after 20 ticks the streak's mean lies more
        // than 5 blocks downwind in z, with x unchanged.
        strongWindAlongZ(1);
        class_703 gust = spawn(ParticleManager.WIND_GUST, 0.5, 90, 0.5, 0);
        game.handle("tick 20");
        Drawn drawn = draw(gust);
        assertEquals(1, drawn.quads());
        assertEquals(0.5, drawn.x(), 1e-3);
        assertTrue(drawn.z() > 5, "carried downwind: " + drawn);
        // This brings the total to 70 ticks, beyond the longest gust life of 64.
        game.handle("tick 50");
        assertFalse(gust.isAlive(), "gusts live 40 to 64 ticks");
    }

    @Test
    void ambientParticlesDriftDownwindAsBillboards() {
        strongWindAlongZ(1);
        // Each type gets its own particle at x 20.5, z 0.5 and 10 ticks before the next type is
        // spawned.
        for (class_2394 type : new class_2394[] {ParticleManager.LEAF, ParticleManager.DUST, ParticleManager.DEBRIS, ParticleManager.ROLLING_STONE}) {
            class_703 particle = spawn(type, 20.5, 90, 0.5, 0);
            game.handle("tick 10");
            Drawn drawn = draw(particle);
            assertEquals(1, drawn.quads(), type.toString());
            assertTrue(drawn.z() > 1.5, "downwind: " + drawn);
        }
    }

    @Test
    void flyingBlockTumblesAsACubeAndSoonSettles() {
        // Wind 0 keeps any push out of the block's own motion.
        game.handle("/cw wind 0 0");
        class_703 block = spawn(ParticleManager.FLYING_BLOCK, 10.5, 70, 10.5, 0.2);
        // Six quads, one per cube face, before any tick.
        assertEquals(6, draw(block).quads());
        // At y 65.05 and moving down, this block starts just above ground level and comes to rest
        // almost at once.
        class_703 resting = spawn(ParticleManager.FLYING_BLOCK, 12.5, 65.05, 12.5, -0.1);
        game.handle("tick 40");
        assertTrue(block.isAlive(), "airborne blocks live at least 60 ticks");
        assertFalse(resting.isAlive(), "a block resting on the ground soon goes");
    }

    @Test
    void leavesEndOnSolidGroundButNotInFoliage() {
        game.handle("/cw wind 0 0");
        // With stray chance 0, chance plays no part in these landing outcomes.
        config().leafStrayChance = 0.0;
        // Three leaves: one starting inside the ground at 64.9, one just above the grass block,
        // and one at 69.9 in the canopy at (5,69,5).
        class_703 inGround = spawn(ParticleManager.LEAF, 10.5, 64.9, 10.5, -0.05);
        class_703 onGround = spawn(ParticleManager.LEAF, 12.5, 65.5, 12.5, -0.05);
        class_703 inCanopy = spawn(ParticleManager.LEAF, 5.5, 69.9, 5.5, -0.05);
        game.handle("tick 30");
        assertFalse(inGround.isAlive());
        assertFalse(onGround.isAlive(), "landed on the grass block");
        assertTrue(inCanopy.isAlive());
    }
}
