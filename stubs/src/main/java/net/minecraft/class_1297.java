// Stand-in for Minecraft's Entity (class_1297): a point with a velocity that falls, moves and stops
// on solid blocks.
package net.minecraft;

public abstract class class_1297 implements class_5568 {
    protected class_1937 world;
    private double x, y, z;
    private class_243 velocity = new class_243(0, 0, 0);
    private boolean onGround;
    private boolean removed;
    public boolean sneaking;
    public float yaw;
    public float pitch;

    protected class_1297(class_1937 world, double x, double y, double z) {
        this.world = world;
        setPosition(x, y, z);
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public double method_23320() { return y + getEyeHeight(); }
    protected double getEyeHeight() { return 0.2; }
    @Override public class_2338 method_24515() { return class_2338.ofFloored(x, y, z); }
    public class_1937 method_37908() { return world; }
    public class_243 method_18798() { return velocity; }
    public void method_18800(double vx, double vy, double vz) { velocity = new class_243(vx, vy, vz); }
    public void method_5762(double dx, double dy, double dz) { velocity = velocity.method_1019(new class_243(dx, dy, dz)); }
    public boolean method_24828() { return onGround; }
    public boolean method_5715() { return sneaking; }
    public boolean method_7325() { return false; }
    public void method_31472() { removed = true; }
    public boolean isRemoved() { return removed; }

    protected int getPermissionLevel() { return 0; }
    public boolean method_5687(int level) { return getPermissionLevel() >= level; }

    public double method_5649(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * tickDelta is ignored here: the vector uses the current yaw and pitch, where Minecraft
     * interpolates from the previous tick's angles.
     */
    public class_243 method_5828(float tickDelta) {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    /**
     * Only the block at the entity's position is checked, for the FLUID flag, not the bounding box
     * as in Minecraft.
     */
    public boolean method_5799() { return world.method_8320(method_24515()).method_26204().has(class_2248.FLUID); }
    /** The stand-in world holds no lava. */
    public boolean method_5771() { return false; }

    public class_1542 method_5706(class_1935 item) {
        class_1542 drop = new class_1542(world, x, y, z, item);
        world.spawnEntity(drop);
        return drop;
    }

    /** Moves by (dx, dy, dz), stopping at solid blocks; landing sets on-ground and ends the fall. */
    protected void moveBy(double dx, double dy, double dz) {
        if (world.method_8320(class_2338.ofFloored(x + dx, y, z)).isSolid()) { dx = 0; velocity = new class_243(0, velocity.field_1351, velocity.field_1350); }
        if (world.method_8320(class_2338.ofFloored(x + dx, y, z + dz)).isSolid()) { dz = 0; velocity = new class_243(velocity.field_1352, velocity.field_1351, 0); }
        onGround = false;
        class_2338 target = class_2338.ofFloored(x + dx, y + dy, z + dz);
        if (dy < 0 && world.method_8320(target).isSolid()) {
            dy = target.method_10264() + 1 - y;
            onGround = true;
            velocity = new class_243(velocity.field_1352, 0, velocity.field_1350);
        } else if (dy > 0 && world.method_8320(target).isSolid()) {
            dy = 0;
            velocity = new class_243(velocity.field_1352, 0, velocity.field_1350);
        }
        setPosition(x + dx, y + dy, z + dz);
    }

    /** Gravity, a move by the velocity, then air drag and, on the ground, friction. */
    protected void fall(double gravity) {
        velocity = velocity.method_1019(new class_243(0, -gravity, 0));
        moveBy(velocity.field_1352, velocity.field_1351, velocity.field_1350);
        double friction = onGround ? 0.6 * 0.98 : 0.98;
        velocity = new class_243(velocity.field_1352 * friction, velocity.field_1351 * 0.98, velocity.field_1350 * friction);
    }

    /**
     * Minecraft's base entity tick applies no gravity; here every entity falls by 0.04 a tick
     * unless a subclass overrides this.
     */
    public void method_5773() {
        fall(0.04);
    }
}
