// Stand-in for Minecraft's Biome (class_1959): only its colours.
package net.minecraft;

public class class_1959 {
    public final int foliageColor;
    public final int grassColor;

    public class_1959(int foliageColor, int grassColor) {
        this.foliageColor = foliageColor;
        this.grassColor = grassColor;
    }
}
