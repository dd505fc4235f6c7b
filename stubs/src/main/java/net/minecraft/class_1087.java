// Stand-in for Minecraft's BakedModel (class_1087); the stand-in renderer draws every model as the top face of a cube.
package net.minecraft;

public interface class_1087 {
}
