// Stand-in for Minecraft's ServerWorld (class_3218): the integrated server's world.
package net.minecraft;

public class class_3218 extends class_1937 {
    public class_3218(class_5321<class_1937> key, class_6880<class_1959> biome, int chunkRadius) {
        super(key, false, biome, chunkRadius);
    }
}
