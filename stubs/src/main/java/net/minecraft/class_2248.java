// Stand-in for Minecraft's Block (class_2248): a name and the flags the mod reads.
package net.minecraft;

public class class_2248 extends class_4970 implements class_1935 {
    public static final int AIR = 1, LEAVES = 2, FLUID = 4, NO_COLLISION = 8;

    private final String name;
    private final int flags;
    private final class_2680 defaultState;

    public class_2248(String name, int flags) {
        this.name = name;
        this.flags = flags;
        this.defaultState = new class_2680(this);
    }

    public class_2680 getDefaultState() { return defaultState; }

    boolean has(int flag) { return (flags & flag) != 0; }

    /**
     * Every tag but class_3481.field_15503 gives false; that one follows LEAVES.
     */
    boolean isIn(class_6862<class_2248> tag) {
        return tag == class_3481.field_15503 && has(LEAVES);
    }

    @Override
    public String toString() { return "minecraft:" + name; }
}
