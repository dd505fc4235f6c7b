// Stand-in for Minecraft's LightmapTextureManager (class_765), passed through to weather rendering.
package net.minecraft;

public class class_765 {
}
