// Stand-in for Minecraft's PlayerEntity (class_1657).
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    private final class_1656 abilities = new class_1656();
    public boolean spectator;

    protected class_1657(class_1937 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    public class_1656 method_31549() { return abilities; }
    @Override public boolean method_7325() { return spectator; }
    /**
     * Stays 1.62 while sneaking, unlike Minecraft's player.
     */
    @Override protected double getEyeHeight() { return 1.62; }
}
