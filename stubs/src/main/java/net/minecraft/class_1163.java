// Stand-in for Minecraft's BiomeColors (class_1163).
package net.minecraft;

public class class_1163 {
    public static int method_4966(class_1920 world, class_2338 pos) {
        return ((class_4538) world).method_23753(pos).value().foliageColor;
    }
}
