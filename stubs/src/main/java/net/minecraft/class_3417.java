// Stand-in for Minecraft's SoundEvents (class_3417): the sounds the mod plays, named by their use in it.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14572 = of("weather.wind_gust");
    public static final class_3414 field_14865 = of("weather.thunder");
    public static final class_3414 field_28566 = of("block.leaves.rustle_1");
    public static final class_3414 field_42557 = of("block.leaves.rustle_2");
    public static final class_3414 field_42560 = of("block.leaves.rustle_3");

    private static class_3414 of(String path) {
        return new class_3414(class_2960.method_60655("minecraft", path));
    }
}
