// Stand-in for Minecraft's Random (class_5819), over java.util.Random.
package net.minecraft;

public interface class_5819 {
    int method_43048(int bound);
    float method_43057();
    double method_43058();

    /**
     * Backed by java.util.Random, so one seed yields other numbers than Minecraft's generators.
     */
    static class_5819 create(long seed) {
        java.util.Random random = new java.util.Random(seed);
        return new class_5819() {
            @Override public int method_43048(int bound) { return random.nextInt(bound); }
            @Override public float method_43057() { return random.nextFloat(); }
            @Override public double method_43058() { return random.nextDouble(); }
        };
    }

    static class_5819 create() {
        return create(new java.util.Random().nextLong());
    }
}
