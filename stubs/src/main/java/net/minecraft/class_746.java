// Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player, with the permission
// level the server gave it.
package net.minecraft;

public class class_746 extends class_1657 {
    public int permissionLevel;

    public class_746(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    @Override protected int getPermissionLevel() { return permissionLevel; }
}
