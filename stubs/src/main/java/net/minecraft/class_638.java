// Stand-in for Minecraft's ClientWorld (class_638).
package net.minecraft;

public class class_638 extends class_1937 {
    /**
     * Unlike the game's ClientWorld constructor, this one takes only a world key, a biome lookup
     * and a chunk radius.
     */
    public class_638(class_5321<class_1937> key, java.util.function.Function<class_2338, class_6880<class_1959>> biomes, int chunkRadius) {
        super(key, true, biomes, chunkRadius);
    }
}
