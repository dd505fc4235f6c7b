// Stand-in for Minecraft's FallingBlockEntity (class_1540): a block that falls and is placed where
// it lands.
package net.minecraft;

public class class_1540 extends class_1297 {
    private final class_2680 block;

    private class_1540(class_1937 world, double x, double y, double z, class_2680 block) {
        super(world, x, y, z);
        this.block = block;
    }

    /** Takes the block out of the world and adds it as a falling entity. */
    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        class_1540 entity = new class_1540(world, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, state);
        world.setBlockState(pos, class_2246.field_10124.getDefaultState());
        world.spawnEntity(entity);
        return entity;
    }

    public class_2680 method_6962() { return block; }

    /** Once it has landed, its block is placed where it lies (or dropped as an item where a solid block stands). */
    @Override
    public void method_5773() {
        if (method_24828()) {
            class_2338 pos = method_24515();
            if (!world.method_8320(pos).isSolid()) world.setBlockState(pos, block);
            else method_5706(block.method_26204());
            method_31472();
            return;
        }
        fall(0.04);
    }
}
