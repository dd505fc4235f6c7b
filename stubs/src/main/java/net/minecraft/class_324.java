// Stand-in for Minecraft's BlockColors (class_324): foliage and grass tints, -1 for untinted blocks.
package net.minecraft;

public class class_324 {
    public int method_1697(class_2680 state, class_1920 world, class_2338 pos, int tintIndex) {
        if (state.method_26164(class_3481.field_15503)) return class_1163.method_4966(world, pos);
        if (state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_10479) || state.method_27852(class_2246.field_10214)) {
            return ((class_4538) world).method_23753(pos).value().grassColor;
        }
        return -1;
    }
}
