// Stand-in for Minecraft's LivingEntity (class_1309): ticks by travelling.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    /** Ticks left of the hurt tilt. */
    public int hurtTime;

    protected class_1309(class_1937 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    /** Moves by the velocity, with the movement input added, under gravity. */
    public void method_6091(class_243 movementInput) {
        method_5762(movementInput.field_1352 * 0.1, movementInput.field_1351 * 0.1, movementInput.field_1350 * 0.1);
        fall(0.08);
    }

    @Override
    public void method_5773() {
        method_6091(new class_243(0, 0, 0));
    }
}
