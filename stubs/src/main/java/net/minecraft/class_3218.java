// Stand-in for Minecraft's ServerWorld (class_3218): the integrated server's world.
package net.minecraft;

public class class_3218 extends class_1937 {
    public class_3218(class_5321<class_1937> key, java.util.function.Function<class_2338, class_6880<class_1959>> biomes, int chunkRadius) {
        super(key, false, biomes, chunkRadius);
    }
}
