// Stand-in for Minecraft's CampfireSmokeParticle (class_3937): slow rising smoke, drawn with a blank sprite.
package net.minecraft;

public class class_3937 extends class_4003 {
    protected class_3937(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
        this.field_3847 = 200;
        this.field_3844 = 3.0E-6F;
        this.field_28786 = 1.0F;
        method_18141(new class_1058(class_2960.method_60655("minecraft", "campfire_cosy_smoke"), 0, 1, 0, 1));
    }

    @Override public class_3999 method_18122() { return class_3999.field_17829; }
}
