// Stand-in for Minecraft's AbstractBlock (class_4970) and its block state base (class_4971).
package net.minecraft;

public abstract class class_4970 {
    public abstract static class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) {
            this.block = block;
        }

        public class_2248 method_26204() { return block; }
        public boolean method_27852(class_2248 other) { return block == other; }
        public boolean method_26215() { return block.has(class_2248.AIR); }
        public boolean method_26164(class_6862<class_2248> tag) { return block.isIn(tag); }

        /**
         * World and position are ignored and only nothing or a full cube comes back, while
         * Minecraft gives each block its own shape, such as a slab's half.
         */
        public class_265 method_26220(class_1922 world, class_2338 pos) {
            return block.has(class_2248.AIR) || block.has(class_2248.NO_COLLISION) || block.has(class_2248.FLUID)
                    ? class_265.EMPTY : class_265.FULL_CUBE;
        }

        public class_3610 method_26227() {
            return block.has(class_2248.FLUID) ? class_3610.FLOWING : class_3610.EMPTY;
        }

        /** Entities and particles stop at blocks whose collision shape is not empty. */
        public boolean isSolid() { return !method_26220(null, null).method_1110(); }

        @Override
        public String toString() { return block.toString(); }
    }
}
