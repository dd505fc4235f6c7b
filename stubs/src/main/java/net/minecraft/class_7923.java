// Stand-in for Minecraft's Registries (class_7923): the particle type registry only.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_2396<?>> field_41180 = new class_2378.Simple<>();
}
