/*
 * Client-side particle that drifts with the shared wind and draws itself as a camera-facing streak
 * stretched along its velocity. The Factory builds each instance with its sprite provider. Every
 * tick the particle saves its last position, adds a wind push scaled by the effective strength,
 * moves, applies friction, and recomputes its alpha from its age and the gustVisibility setting.
 * Rendering interpolates between the saved and current positions and builds one quad around that
 * point. When the particle is almost still, it falls back to the inherited draw.
 */
package com.nornerel.client.particle;

import com.nornerel.config.ConfigManager;
import com.nornerel.wind.WindManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

@Environment(EnvType.CLIENT)
public class WindGustParticle extends class_4003 {
    
    protected WindGustParticle(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, class_4002 spriteProvider) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
        this.field_28786 = 0.98F; // Friction
        this.field_3847 = 40 + this.field_3840.method_43048(25); // 40 to 64 ticks
        // The scale runs from 0.1 to just under 0.25 and sets both the streak's half-width (×2.5)
        // and half-length (×16) in the render method.
        this.field_17867 = 0.1F + this.field_3840.method_43057() * 0.15F; // Streak scale
        this.field_3841 = 0.0F; // Start fully transparent
        this.method_18142(spriteProvider);
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    @Override
    public void method_3070() {
        // Copy the current position into the previous-position fields before moving; the render
        // interpolates from these to the new position, and without this step the streak would jump
        // from tick to tick.
        this.field_3858 = this.field_3874;
        this.field_3838 = this.field_3854;
        this.field_3856 = this.field_3871;
        
        // The post-increment compares the age before advancing it, so with a lifetime of 40 the
        // particle is removed on the tick where the counter already reads 40.
        if (this.field_3866++ >= this.field_3847) {
            this.method_3085();
        } else {
            WindManager wind = WindManager.getInstance();
            class_243 windDir = wind.getDirection();
            double windStrength = wind.getEffectiveStrength();
            
            // Push the particle along the wind
            this.field_3852 += windDir.field_1352 * windStrength * 0.025;
            this.field_3869 += windDir.field_1351 * windStrength * 0.025;
            this.field_3850 += windDir.field_1350 * windStrength * 0.025;
            
            // Move by the velocity that includes this tick's push. Friction is applied afterwards,
            // so under a steady push a the velocity settles where v = 0.98(v + a), which gives v =
            // 49a. For example, strength 2 along x gives a = 0.05 and a top speed near 2.45 per
            // tick.
            this.method_3069(this.field_3852, this.field_3869, this.field_3850);
            
            this.field_3852 *= this.field_28786;
            this.field_3869 *= this.field_28786;
            this.field_3850 *= this.field_28786;

            // Alpha logic: Fade in, stay visible, fade out
            float ageRatio = (float)this.field_3866 / this.field_3847;
            // The ratio uses the age after the increment. With a lifetime of 40, age 5 gives ratio
            // 0.125 and alpha 0.5, age 34 gives ratio 0.85 and alpha 0.5, and the alpha reaches 0
            // as the ratio reaches 1.
            if (ageRatio < 0.25F) {
                this.field_3841 = ageRatio / 0.25F;
            } else if (ageRatio > 0.7F) {
                this.field_3841 = 1.0F - (ageRatio - 0.7F) / 0.3F;
            } else {
                this.field_3841 = 1.0F;
            }
            
            // Multiply by config visibility
            this.field_3841 *= (float) ConfigManager.getConfig().gustVisibility;
        }
    }

    @Override
    public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
        double x = class_3532.method_16436(tickDelta, this.field_3858, this.field_3874);
        double y = class_3532.method_16436(tickDelta, this.field_3838, this.field_3854);
        double z = class_3532.method_16436(tickDelta, this.field_3856, this.field_3871);

        class_243 velocity = new class_243(this.field_3852, this.field_3869, this.field_3850);
        double vLen = velocity.method_1033();
        // Below 0.001 the velocity has no usable direction to normalize, so the particle is drawn
        // the inherited way instead.
        if (vLen < 0.001) {
            super.method_3074(vertexConsumer, camera, tickDelta);
            return;
        }

        class_243 dir = velocity.method_1029();
        class_243 cp = camera.method_19326();
        class_243 pos = new class_243(x, y, z);
        
        class_243 toCamera = cp.method_1020(pos).method_1029();
        // The cross product is perpendicular to both the motion and the line to the camera, so the
        // quad contains the motion direction and turns its face toward the viewer.
        class_243 side = dir.method_1036(toCamera).method_1029();

        // Streak stretched along the velocity, facing the camera
        double width = this.field_17867 * 2.5; 
        // For example, scale 0.2 gives a half-width of 0.5 and a half-length of 3.2, so the quad
        // is 1 wide and 6.4 long.
        double lengthOffset = this.field_17867 * 16.0;

        // v1 and v2 sit behind the centre along the motion and v3 and v4 ahead of it; subtracting
        // the camera position makes every corner camera-relative.
        class_243 v1 = pos.method_1020(dir.method_1021(lengthOffset)).method_1019(side.method_1021(width)).method_1020(cp);
        class_243 v2 = pos.method_1020(dir.method_1021(lengthOffset)).method_1020(side.method_1021(width)).method_1020(cp);
        class_243 v3 = pos.method_1019(dir.method_1021(lengthOffset)).method_1020(side.method_1021(width)).method_1020(cp);
        class_243 v4 = pos.method_1019(dir.method_1021(lengthOffset)).method_1019(side.method_1021(width)).method_1020(cp);

        float minU = this.method_18133();
        float maxU = this.method_18134();
        float minV = this.method_18135();
        float maxV = this.method_18136();
        
        int light = this.method_3068(tickDelta);

        // The corners are emitted in order v1 to v4 with matching texture corners, so the texture
        // runs along the streak; every vertex shares the same colour, alpha and light.
        vertexConsumer.method_22912((float)v1.field_1352, (float)v1.field_1351, (float)v1.field_1350).method_22913(minU, minV).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
        vertexConsumer.method_22912((float)v2.field_1352, (float)v2.field_1351, (float)v2.field_1350).method_22913(minU, maxV).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
        vertexConsumer.method_22912((float)v3.field_1352, (float)v3.field_1351, (float)v3.field_1350).method_22913(maxU, maxV).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
        vertexConsumer.method_22912((float)v4.field_1352, (float)v4.field_1351, (float)v4.field_1350).method_22913(maxU, minV).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
    }

    @Environment(EnvType.CLIENT)
    public static class Factory implements class_707<class_2400> {
        private final class_4002 spriteProvider;
        public Factory(class_4002 spriteProvider) { this.spriteProvider = spriteProvider; }
        @Override
        public class_703 method_3090(class_2400 parameters, class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
            WindGustParticle particle = new WindGustParticle(world, x, y, z, velocityX, velocityY, velocityZ, this.spriteProvider);
            particle.method_18140(this.spriteProvider);
            return particle;
        }
    }
}
