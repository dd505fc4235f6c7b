// Stand-in for Minecraft's WorldView (class_4538).
package net.minecraft;

public interface class_4538 extends class_1920 {
    boolean method_8393(int chunkX, int chunkZ);
    class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos);
    boolean method_8608();
    int method_8624(class_2902.class_2903 heightmap, int x, int z);
    class_6880<class_1959> method_23753(class_2338 pos);
}
