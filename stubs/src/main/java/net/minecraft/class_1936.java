// Stand-in for Minecraft's WorldAccess (class_1936).
package net.minecraft;

public interface class_1936 extends class_4538, class_1924 {
    void method_8406(class_2394 effect, double x, double y, double z, double velocityX, double velocityY, double velocityZ);
    class_5819 method_8409();
}
