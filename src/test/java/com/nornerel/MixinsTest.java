/*
 * Checks the mod's mixins by calling the patched game methods directly and reading what they
 * produce: fog values held in RenderSystem, vertex positions collected by Main.Vertices, matrix
 * stack depth, entity positions and particle velocities. Most tests set a strength-3 wind along
 * +z, assert the effect, then turn the matching config switch off and assert that nothing changes.
 * Config switches are left off at the end of a test because the per-test reset restores them;
 * changes to the world are undone in finally blocks instead.
 */
package com.nornerel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1087;
import net.minecraft.class_1540;
import net.minecraft.class_1542;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3937;
import net.minecraft.class_3999;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5819;
import net.minecraft.class_703;
import net.minecraft.class_757;
import net.minecraft.class_758;
import net.minecraft.class_765;
import net.minecraft.class_778;
import net.minecraft.client.main.Main;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** Each mixin changes its target in strong wind, and not when its switch is off. */
class MixinsTest extends GameTestBase {
    @Test
    void fogIsPushedOutAndWarmedInClearWeatherAndPulledInByStorms() {
        // method_3211 is called with mode field_20946 and distance 192; with fog off the start
        // stays at 172.8, which is 0.9 of 192.
        class_4184 camera = new class_4184();
        class_758.method_3211(camera, class_758.class_4596.field_20946, 192.0F, false, 0.0F);
        assertEquals(172.8F, RenderSystem.getShaderFogStart(), 1e-3, "fog off by default");
        config().enableFog = true;
        class_758.method_3211(camera, class_758.class_4596.field_20946, 192.0F, false, 0.0F);
        // With fog on in clear weather, the end is pushed out to 1.15 times 192, within 0.9
        // percent, and the red channel becomes 0.628.
        assertEquals(192.0F * 1.15F, RenderSystem.getShaderFogEnd(), 192.0F * 0.009F);
        assertEquals(0.628F, RenderSystem.getShaderFogColor()[0], 1e-4);
        game.handle("/cw storm start 1.5 60");
        // 100 ticks let the storm ramp far enough that the fog end drops below the base distance
        // of 192.
        game.handle("tick 100");
        class_758.method_3211(camera, class_758.class_4596.field_20946, 192.0F, false, 0.0F);
        assertTrue(RenderSystem.getShaderFogEnd() < 192.0F);
    }

    /**
     * Renders one block at (3,65,3) through method_3374 with an empty model and returns the first
     * vertex that reached the collector.
     */
    private static Vector3f topCorner(class_2248 block, class_4587 matrices) {
        Main.Vertices vertices = new Main.Vertices();
        new class_778().method_3374(game.world, new class_1087() {}, block.getDefaultState(), new class_2338(3, 65, 3), matrices, vertices, true, class_5819.create(), 1L, 0);
        return vertices.positions.get(0);
    }

    @Test
    void foliageIsShornDownwindAndTheStackStaysBalanced() {
        strongWindAlongZ(3);
        class_4587 matrices = new class_4587();
        Vector3f grass = topCorner(class_2246.field_10479, matrices);
        assertEquals(0.0F, grass.x, 1e-6);
        // Wind 3 along +z moves the vertex in z only, and a stack depth of 1 shows that whatever
        // the mixin pushed was popped.
        assertTrue(grass.z > 0.3F, "top shifted downwind: " + grass.z);
        assertEquals(1, matrices.depth());
        // The same matrices object is reused, so this also checks that the earlier render left no
        // transform on it.
        assertEquals(0.0F, topCorner(class_2246.field_10566, matrices).z, "dirt does not sway");
        config().enableShaderWind = false;
        assertEquals(0.0F, topCorner(class_2246.field_10479, matrices).z);
        config().enableShaderWind = true;
        // This collector drops the wind to zero from inside the render, at the first vertex, after
        // any push has already been made.
        Main.Vertices calming = new Main.Vertices() {
            @Override
            public class_4588 method_22912(float x, float y, float z) {
                game.handle("/cw wind 0 0");
                return super.method_22912(x, y, z);
            }
        };
        new class_778().method_3374(game.world, new class_1087() {}, class_2246.field_10479.getDefaultState(), new class_2338(3, 65, 3), matrices, calming, true, class_5819.create(), 1L, 0);
        assertEquals(1, matrices.depth(), "the push is popped though the wind dropped during the render");
    }

    @Test
    void fallingBlockLandingOnLeavesDropsAnItem() {
        // Only the first falling block has a field_10539 block under it; the second falls onto
        // plain ground and serves as the comparison.
        game.serverWorld.setBlockState(new class_2338(20, 65, 20), class_2246.field_10539.getDefaultState());
        class_1540.method_40005(game.serverWorld, new class_2338(20, 70, 20), class_2246.field_10102.getDefaultState());
        class_1540.method_40005(game.serverWorld, new class_2338(24, 70, 24), class_2246.field_10102.getDefaultState());
        game.handle("tick 40");
        assertTrue(game.serverWorld.method_8320(new class_2338(20, 66, 20)).method_26215());
        // Exactly one item entity shows that only the block that hit field_10539 dropped an item.
        assertEquals(1, game.serverWorld.getEntities().stream().filter(e -> e instanceof class_1542).count());
        assertTrue(game.serverWorld.method_8320(new class_2338(24, 65, 24)).method_27852(class_2246.field_10102), "placed on the ground");
    }

    @Test
    void cameraSwaysInWindUnlessCameraEffectsAreOff() {
        strongWindAlongZ(3);
        class_4587 view = new class_4587();
        // method_3198 applies any sway to the view stack at tick delta 0.5, so a matrix other than
        // the identity means the camera moved.
        new class_757().method_3198(view, 0.5F);
        assertTrue(!view.method_23760().method_23761().equals(new Matrix4f()));
        config().enableCameraEffects = false;
        class_4587 still = new class_4587();
        new class_757().method_3198(still, 0.5F);
        assertEquals(new Matrix4f(), still.method_23760().method_23761());
    }

    /**
     * Returns how far an item spawned at z -10.5 has moved along z after 30 ticks; callers pass
     * different x values so the two items never share a spot.
     */
    private static double itemDriftAfterTicks(double x) {
        class_1542 item = new class_1542(game.world, x, 65.5, -10.5, class_2246.field_10566);
        game.world.spawnEntity(item);
        game.handle("tick 30");
        item.method_31472();
        return item.method_23321() + 10.5;
    }

    @Test
    void itemsOnTheGroundArePushedDownwind() {
        strongWindAlongZ(3);
        assertTrue(itemDriftAfterTicks(-20.5) > 1.0);
        config().enableItemWindPush = false;
        // With the push off, the item must not move at all, hence the tight tolerance.
        assertEquals(0.0, itemDriftAfterTicks(-24.5), 1e-9);
    }

    /**
     * Both subclasses expose the protected field_3850 so the test can read it after one call to
     * method_3070.
     */
    static class Smoke extends class_3937 {
        Smoke() { super(game.world, 0.5, 70, 0.5, 0, 0, 0); }
        double velocityZ() { return field_3850; }
    }

    static class Spark extends class_703 {
        Spark() { super(game.world, 0.5, 70, 0.5); field_3847 = 100; }
        double velocityZ() { return field_3850; }
        @Override public void method_3074(class_4588 consumer, class_4184 camera, float tickDelta) {}
        @Override public class_3999 method_18122() { return class_3999.field_17829; }
    }

    @Test
    void smokeIsBlownHardOtherParticlesGently() {
        strongWindAlongZ(3);
        Smoke smoke = new Smoke();
        smoke.method_3070();
        // Wind 3 times the default multiplier 1.5 gives 4.5; smoke gains 0.12 of that in one tick,
        // 0.54, while other particles gain 0.002 of it, 0.009.
        assertEquals(4.5 * 0.12, smoke.velocityZ(), 1e-9);
        Spark spark = new Spark();
        spark.method_3070();
        assertEquals(4.5 * 0.002, spark.velocityZ(), 1e-9);
        config().enableSmokePhysics = false;
        Smoke still = new Smoke();
        still.method_3070();
        assertEquals(0.0, still.velocityZ());
    }

    @Test
    void playerIsPushedDownwindUnlessAWallStandsUpwind() {
        strongWindAlongZ(3);
        // Five ticks of strength-3 wind carry the player from z 0.5 past 0.6.
        game.handle("tick 5");
        assertTrue(game.player.method_23321() > 0.6, "pushed to " + game.player.method_23321());
        game.player.setPosition(0.5, 65.0, 0.5);
        game.player.method_18800(0, 0, 0);
        // A block at (0,66,-3) stands upwind of the player along the +z wind and cancels the push
        // entirely, so z stays exactly 0.5.
        game.world.setBlockState(new class_2338(0, 66, -3), class_2246.field_10566.getDefaultState());
        try {
            game.handle("tick 5");
            assertEquals(0.5, game.player.method_23321(), 1e-9);
        } finally {
            // Cleared in finally so the wall cannot shelter the player in later tests of this
            // class.
            game.world.setBlockState(new class_2338(0, 66, -3), class_2246.field_10124.getDefaultState());
        }
    }

    private static Vector3f rainStreakTop() {
        // Copies the stack into the model-view matrix before the rain render, so the identity
        // check afterwards shows the render put the view back.
        RenderSystem.applyModelViewMatrix();
        game.client.field_1769.method_22714(new class_765(), 0.5F, 0, 0, 0);
        return game.client.field_1769.rainStreakTop;
    }

    @Test
    void rainSlantsWithTheWindThenTheViewIsRestored() {
        strongWindAlongZ(3);
        Vector3f top = rainStreakTop();
        // Effective strength 4.5 times 0.32 times 10 gives 14.4; the top sits at negative z,
        // opposite the +z wind.
        assertEquals(-4.5F * 0.32F * 10, top.z, 1e-3);
        assertEquals(new Matrix4f(), RenderSystem.getModelViewMatrix());
        config().enableDynamicRain = false;
        assertEquals(0.0F, rainStreakTop().z);
    }
}
