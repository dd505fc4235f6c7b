// Stand-in for Minecraft's WorldRenderer (class_761): keeps the chunk sections asked to rebuild and
// where the weather pass draws the top of a rain streak.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashSet;
import java.util.Set;

import org.joml.Vector3f;

public class class_761 {
    public final Set<class_2382> sectionsToRebuild = new HashSet<>();
    /** The top of a 10-block rain streak above the camera, as last drawn with the model-view matrix. */
    public Vector3f rainStreakTop = new Vector3f(0, 10, 0);

    public void method_18146(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        for (int z = minZ; z <= maxZ; z++)
            for (int x = minX; x <= maxX; x++)
                for (int y = minY; y <= maxY; y++)
                    sectionsToRebuild.add(new class_2382(x, y, z));
    }

    /** Private in the game; the stand-in's frame calls it directly. */
    public void method_22714(class_765 manager, float tickDelta, double cameraX, double cameraY, double cameraZ) {
        rainStreakTop = RenderSystem.getModelViewMatrix().transformPosition(new Vector3f(0, 10, 0));
    }
}
