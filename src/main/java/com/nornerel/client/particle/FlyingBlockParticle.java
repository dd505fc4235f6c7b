/*
 * Draws a tumbling, tinted cube that the wind carries about until it settles and vanishes. The
 * constructor reuses WindAmbientParticle for wind-driven motion, passing gravity 0.08 and no
 * rotation, then replaces the lifespan, size and tint the parent already chose with its own random
 * values. Each tick runs the parent's motion and fade first, then either advances three Euler
 * angles or, once resting, snaps them to multiples of 90 degrees and shortens the remaining life.
 * method_3074 builds eight corners from the current size, rotates them and emits six quads through
 * drawQuad, each with the full sprite UV range, the tint and one light value. Factory creates
 * instances for the particle system.
 */
package com.nornerel.client.particle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_4002;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@Environment(EnvType.CLIENT)
public class FlyingBlockParticle extends WindAmbientParticle {
    /**
     * Current Euler angles in degrees, advanced each airborne tick by the matching rotSpeed and
     * rounded to a multiple of 90 while resting; they are never wrapped, so they can grow past
     * 360.
     */
    private float pitchVal;
    private float yawVal;
    private float rollVal;

    /**
     * Per-tick angle increments in degrees, each drawn once from -7.5 up to just under 7.5, also
     * used in method_3074 to extrapolate the angle between ticks.
     */
    private final float rotSpeedX;
    private final float rotSpeedY;
    private final float rotSpeedZ;

    /**
     * The parent has already set a lifespan, scale and tint, so the assignments below overwrite
     * them: lifespan becomes 60 to 119 ticks and size 0.2 to just under 0.9. Passing rotates=false
     * keeps the parent's sway, stray lift and leaf-collision removal switched off.
     */
    protected FlyingBlockParticle(class_638 world, double x, double y, double z, double velocityX, double velocityY,
            double velocityZ, class_4002 spriteProvider) {
        // The parent gravity is strong (0.08), so the block actually falls downwards
        // when airborne.
        super(world, x, y, z, velocityX, velocityY, velocityZ, 0.08, false, spriteProvider);

        // Lifespan
        this.field_3847 = 60 + this.field_3840.method_43048(60);

        // Small random size
        this.field_17867 = 0.2f + this.field_3840.method_43057() * 0.7f;

        // Random rotation state
        this.pitchVal = this.field_3840.method_43057() * 360f;
        this.yawVal = this.field_3840.method_43057() * 360f;
        this.rollVal = this.field_3840.method_43057() * 360f;

        // Rotation speeds
        this.rotSpeedX = (this.field_3840.method_43057() - 0.5f) * 15f;
        this.rotSpeedY = (this.field_3840.method_43057() - 0.5f) * 15f;
        this.rotSpeedZ = (this.field_3840.method_43057() - 0.5f) * 15f;

        // Random block colors
        double r = this.field_3840.method_43058();
        // A draw in [0, 1) splits 35% dirt, 35% cobblestone (0.35 to 0.70) and 30% sand.
        if (r < 0.35) {
            // Dirt colors
            this.method_3084(0.52f, 0.37f, 0.26f);
        } else if (r < 0.70) {
            // Cobblestone colors
            this.method_3084(0.45f, 0.45f, 0.45f);
        } else {
            // Sand colors
            this.method_3084(0.85f, 0.79f, 0.60f);
        }
    }

    @Override
    public void method_3070() {
        // The parent advances the age, applies wind, gravity and movement and fades alpha, so the
        // rotation logic below sees this tick's resting state.
        super.method_3070();

        if (this.field_3845) {
            // Resting on a floor, snap to closest 90-degree aligned angle
            this.pitchVal = (float) (Math.round(this.pitchVal / 90.0) * 90.0);
            // Rounding to the nearest multiple of 90 lays the cube flat: 130 / 90 = 1.44 rounds to
            // 1, giving 90, while 225 / 90 = 2.5 rounds up to 3, giving 270.
            this.yawVal = (float) (Math.round(this.yawVal / 90.0) * 90.0);
            this.rollVal = (float) (Math.round(this.rollVal / 90.0) * 90.0);

            // Removal waits until the age passes 5 ticks; after that each resting tick removes the
            // particle with 85% chance, so it rarely lasts more than a few ticks.
            if (this.field_3866 > 5) {
                // Dissipate quickly once resting
                if (field_3840.method_43058() < 0.85) {
                    this.method_3085();
                } else {
                    // Even shorter lifespan on floor
                    if (this.field_3847 - this.field_3866 > 20) {
                        // Caps the remaining life at 20 ticks: with lifespan 100 at age 30, 70
                        // ticks remain, so the lifespan becomes 50.
                        this.field_3847 = this.field_3866 + 20;
                    }
                }
            }
        } else {
            this.pitchVal += this.rotSpeedX;
            this.yawVal += this.rotSpeedY;
            this.rollVal += this.rotSpeedZ;
        }
    }

    @Override
    public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
        // The parent copies the current position into the previous one at the start of each tick,
        // so interpolating by tickDelta smooths motion between ticks.
        double px = class_3532.method_16436(tickDelta, this.field_3858, this.field_3874);
        double py = class_3532.method_16436(tickDelta, this.field_3838, this.field_3854);
        double pz = class_3532.method_16436(tickDelta, this.field_3856, this.field_3871);

        class_243 cameraPos = camera.method_19326();
        // Corners are built relative to the camera position, so the cube is placed at this offset.
        float x = (float) (px - cameraPos.field_1352);
        float y = (float) (py - cameraPos.field_1351);
        float z = (float) (pz - cameraPos.field_1350);

        // Corners at plus or minus halfScale make the cube's edge equal to field_17867; size 0.5
        // spans -0.25 to 0.25.
        float halfScale = this.field_17867 * 0.5f;

        // Define the 8 corners of the local cube relative to origin (x, y, z)
        Vector3f[] localVertices = new Vector3f[] {
                new Vector3f(-halfScale, -halfScale, -halfScale), // v0: bottom-back-left
                new Vector3f(halfScale, -halfScale, -halfScale), // v1: bottom-back-right
                new Vector3f(halfScale, halfScale, -halfScale), // v2: top-back-right
                new Vector3f(-halfScale, halfScale, -halfScale), // v3: top-back-left
                new Vector3f(-halfScale, -halfScale, halfScale), // v4: bottom-front-left
                new Vector3f(halfScale, -halfScale, halfScale), // v5: bottom-front-right
                new Vector3f(halfScale, halfScale, halfScale), // v6: top-front-right
                new Vector3f(-halfScale, halfScale, halfScale) // v7: top-front-left
        };

        // Create rotation quaternion; a block resting on the floor does not spin, so it keeps its
        // snapped angles between ticks.
        float spin = this.field_3845 ? 0.0f : tickDelta;
        // Adding rotSpeed * tickDelta predicts the angle the next tick will reach, matching the
        // step method_3070 adds while airborne.
        Quaternionf rot = new Quaternionf().rotationXYZ(
                (float) Math.toRadians(this.pitchVal + this.rotSpeedX * spin),
                (float) Math.toRadians(this.yawVal + this.rotSpeedY * spin),
                (float) Math.toRadians(this.rollVal + this.rotSpeedZ * spin));

        // Rotate vertices and translate to world position
        for (Vector3f vertex : localVertices) {
            // Each corner is rotated about the cube's centre before being moved to its
            // camera-relative spot; doing the translation first would rotate the cube about the
            // camera instead.
            rot.transform(vertex);
            vertex.add(x, y, z);
        }

        // Every face maps the whole sprite, so all six faces show the same texture.
        float minU = this.method_18133();
        float maxU = this.method_18134();
        float minV = this.method_18135();
        float maxV = this.method_18136();
        // Light is sampled once for the whole cube, at the interpolated tick.
        int light = this.method_3068(tickDelta);

        // Draw the 6 faces of the cube:

        // Front face (v4, v5, v6, v7)
        drawQuad(vertexConsumer, localVertices[4], localVertices[5], localVertices[6], localVertices[7], minU, maxU,
                minV, maxV, light);

        // Back face (v1, v0, v3, v2)
        drawQuad(vertexConsumer, localVertices[1], localVertices[0], localVertices[3], localVertices[2], minU, maxU,
                minV, maxV, light);

        // Right face (v5, v1, v2, v6)
        drawQuad(vertexConsumer, localVertices[5], localVertices[1], localVertices[2], localVertices[6], minU, maxU,
                minV, maxV, light);

        // Left face (v0, v4, v7, v3)
        drawQuad(vertexConsumer, localVertices[0], localVertices[4], localVertices[7], localVertices[3], minU, maxU,
                minV, maxV, light);

        // Top face (v7, v6, v2, v3)
        drawQuad(vertexConsumer, localVertices[7], localVertices[6], localVertices[2], localVertices[3], minU, maxU,
                minV, maxV, light);

        // Bottom face (v0, v1, v5, v4)
        drawQuad(vertexConsumer, localVertices[0], localVertices[1], localVertices[5], localVertices[4], minU, maxU,
                minV, maxV, light);
    }

    /**
     * Pairs the four corners in the order given with UV corners (minU,minV), (minU,maxV),
     * (maxU,maxV), (maxU,minV), so the caller's corner order sets both winding and texture
     * orientation. Each vertex takes the tint and the alpha that the parent fades in and out.
     */
    private void drawQuad(class_4588 consumer, Vector3f p1, Vector3f p2, Vector3f p3, Vector3f p4, float minU,
            float maxU, float minV, float maxV, int light) {
        consumer.method_22912(p1.x(), p1.y(), p1.z()).method_22913(minU, minV)
                .method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
        consumer.method_22912(p2.x(), p2.y(), p2.z()).method_22913(minU, maxV)
                .method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
        consumer.method_22912(p3.x(), p3.y(), p3.z()).method_22913(maxU, maxV)
                .method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
        consumer.method_22912(p4.x(), p4.y(), p4.z()).method_22913(maxU, minV)
                .method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
    }

    /**
     * Builds a FlyingBlockParticle for each spawn request, using the sprite provider it was
     * constructed with.
     */
    @Environment(EnvType.CLIENT)
    public static class Factory implements class_707<class_2400> {
        private final class_4002 spriteProvider;

        public Factory(class_4002 spriteProvider) {
            this.spriteProvider = spriteProvider;
        }

        @Override
        public class_703 method_3090(class_2400 type, class_638 world, double x, double y, double z, double velocityX,
                double velocityY, double velocityZ) {
            FlyingBlockParticle particle = new FlyingBlockParticle(world, x, y, z, velocityX, velocityY, velocityZ,
                    spriteProvider);
            // Sets the sprite again from the same provider once construction has finished, as
            // DustFactory does.
            particle.method_18140(spriteProvider);
            return particle;
        }
    }
}
