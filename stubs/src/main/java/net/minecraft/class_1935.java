// Stand-in for Minecraft's ItemConvertible (class_1935): what an item entity carries.
package net.minecraft;

public interface class_1935 {
}
