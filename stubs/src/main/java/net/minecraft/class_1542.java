// Stand-in for Minecraft's ItemEntity (class_1542): a dropped item.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1935 item;

    public class_1542(class_1937 world, double x, double y, double z, class_1935 item) {
        super(world, x, y, z);
        this.item = item;
    }

    @Override
    public void method_5773() {
        fall(0.04);
    }
}
