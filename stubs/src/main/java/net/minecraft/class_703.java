// Stand-in for Minecraft's Particle (class_703): moves, collides with solid blocks, ages and dies.
package net.minecraft;

public abstract class class_703 {
    protected final class_638 field_3851;
    protected double field_3858, field_3838, field_3856;
    protected double field_3874, field_3854, field_3871;
    protected double field_3852, field_3869, field_3850;
    protected boolean field_3845;
    protected boolean field_3862 = true;
    protected boolean dead;
    protected int field_3866;
    protected int field_3847;
    protected float field_3844;
    protected float field_3861 = 1.0F, field_3842 = 1.0F, field_3859 = 1.0F, field_3841 = 1.0F;
    protected float field_3839, field_3857;
    protected float field_28786 = 0.98F;
    protected final class_5819 field_3840 = class_5819.create();

    protected class_703(class_638 world, double x, double y, double z) {
        this.field_3851 = world;
        this.field_3874 = this.field_3858 = x;
        this.field_3854 = this.field_3838 = y;
        this.field_3871 = this.field_3856 = z;
        this.field_3847 = (int) (4.0F / (field_3840.method_43057() * 0.9F + 0.1F));
    }

    protected class_703(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        this(world, x, y, z);
        this.field_3852 = velocityX;
        this.field_3869 = velocityY;
        this.field_3850 = velocityZ;
    }

    public void method_3070() {
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        if (field_3866++ >= field_3847) {
            method_3085();
            return;
        }
        field_3869 -= 0.04 * field_3844;
        method_3069(field_3852, field_3869, field_3850);
        field_3852 *= field_28786;
        field_3869 *= field_28786;
        field_3850 *= field_28786;
        if (field_3845) {
            field_3852 *= 0.7;
            field_3850 *= 0.7;
        }
    }

    /**
     * Moves by (dx, dy, dz); with collision on, a move into another, solid block is stopped on that
     * axis at the block's face. A block the particle is already inside does not stop it.
     */
    public void method_3069(double dx, double dy, double dz) {
        // Only the block cell at each destination point is tested, as if the particle were a
        // point, while Minecraft sweeps a small box through the blocks' collision shapes, so cells
        // crossed during one long move also stop it.
        double wantedX = dx, wantedY = dy, wantedZ = dz;
        if (field_3862) {
            if (blocked(field_3874 + dx, field_3854, field_3871)) dx = 0;
            if (blocked(field_3874 + dx, field_3854, field_3871 + dz)) dz = 0;
            if (blocked(field_3874 + dx, field_3854 + dy, field_3871 + dz)) {
                dy = dy < 0 ? Math.floor(field_3854) - field_3854 : 0;
            }
        }
        field_3874 += dx;
        field_3854 += dy;
        field_3871 += dz;
        field_3845 = wantedY != dy && wantedY < 0;
        if (wantedX != dx) field_3852 = 0;
        if (wantedZ != dz) field_3850 = 0;
    }

    private boolean blocked(double x, double y, double z) {
        class_2338 target = class_2338.ofFloored(x, y, z);
        return !target.equals(class_2338.ofFloored(field_3874, field_3854, field_3871)) && field_3851.method_8320(target).isSolid();
    }

    /** Full light under the open sky, block light only beneath cover. */
    public int method_3068(float tickDelta) {
        // Only these two values come back, while Minecraft reads the actual sky and block light
        // levels at the particle's block.
        return field_3851.method_8311(class_2338.ofFloored(field_3874, field_3854, field_3871)) ? 0xF000F0 : 0x0000F0;
    }

    public void method_3084(float red, float green, float blue) {
        this.field_3861 = red;
        this.field_3842 = green;
        this.field_3859 = blue;
    }

    public void method_3085() { dead = true; }
    public boolean isAlive() { return !dead; }

    public abstract void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta);
    public abstract class_3999 method_18122();
}
