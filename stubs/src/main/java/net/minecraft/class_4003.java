// Stand-in for Minecraft's SpriteBillboardParticle (class_4003): a billboard showing one sprite.
package net.minecraft;

public abstract class class_4003 extends class_3940 {
    protected class_1058 sprite;

    protected class_4003(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    protected class_4003(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
    }

    public void method_18141(class_1058 sprite) { this.sprite = sprite; }
    public void method_18140(class_4002 provider) { method_18141(provider.method_18139(field_3840)); }

    public void method_18142(class_4002 provider) {
        if (!dead) method_18141(provider.getSprite(field_3866, field_3847));
    }

    @Override protected float method_18133() { return sprite.minU; }
    @Override protected float method_18134() { return sprite.maxU; }
    @Override protected float method_18135() { return sprite.minV; }
    @Override protected float method_18136() { return sprite.maxV; }
}
