// Stand-in for Minecraft's World (class_1937): block states by position (air elsewhere), a biome by
// position, weather gradients, time, a random, its entities, its campfires' smoke, and the sounds played in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

public abstract class class_1937 implements class_1936 {
    public record Sound(class_2960 id, double x, double y, double z, float volume, float pitch) {}

    public final class_5819 field_9229 = class_5819.create();
    private final class_5321<class_1937> key;
    private final boolean client;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Set<class_2338> campfires = new HashSet<>();
    private final Function<class_2338, class_6880<class_1959>> biomes;
    /** Loaded chunks lie within this many chunks of the origin. */
    private final int chunkRadius;
    private final List<class_1297> entities = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public float rainGradient;
    public float thunderGradient;
    private long time;

    protected class_1937(class_5321<class_1937> key, boolean client, Function<class_2338, class_6880<class_1959>> biomes, int chunkRadius) {
        this.key = key;
        this.client = client;
        this.biomes = biomes;
        this.chunkRadius = chunkRadius;
    }

    /**
     * These are fixed for every world, where Minecraft takes the bottom and top from the dimension
     * type.
     */
    @Override public int method_31607() { return -64; }
    @Override public int method_31600() { return 320; }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.getDefaultState());
    }

    public void setBlockState(class_2338 pos, class_2680 state) {
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (state.method_27852(class_2246.CAMPFIRE)) campfires.add(pos);
        else campfires.remove(pos);
    }

    /** MOTION_BLOCKING: one above the highest block with a collision shape or a fluid, or the bottom of the world. */
    @Override
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        // The heightmap type is ignored, and every type uses this one rule.
        return top(x, z, state -> state.isSolid() || !state.method_26227().method_15769());
    }

    private int top(int x, int z, Predicate<class_2680> counts) {
        for (int y = method_31600() - 1; y >= method_31607(); y--) {
            class_2680 state = blocks.get(new class_2338(x, y, z));
            if (state != null && counts.test(state)) return y + 1;
        }
        return method_31607();
    }

    @Override
    public class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) {
        return new class_2338(pos.method_10263(), method_8624(heightmap, pos.method_10263(), pos.method_10260()), pos.method_10260());
    }

    /** Nothing but air above the position. */
    @Override
    public boolean method_8311(class_2338 pos) {
        // Any block above the position hides the sky, even a flower, unlike Minecraft's sky light
        // test: with a block at y 70, y 69 gives false and y 70 gives true.
        return top(pos.method_10263(), pos.method_10260(), state -> true) <= pos.method_10264() + 1;
    }

    @Override
    public boolean method_8393(int chunkX, int chunkZ) {
        return Math.abs(chunkX) <= chunkRadius && Math.abs(chunkZ) <= chunkRadius;
    }

    @Override public boolean method_8608() { return client; }
    @Override public class_6880<class_1959> method_23753(class_2338 pos) { return biomes.apply(pos); }
    @Override public class_5819 method_8409() { return field_9229; }
    public class_5321<class_1937> method_27983() { return key; }
    public float method_8430(float tickDelta) { return rainGradient; }
    public float method_8478(float tickDelta) { return thunderGradient; }
    public long method_8510() { return time; }

    @Override
    public void method_8406(class_2394 effect, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        if (client) class_310.method_1551().particleManager.addParticle(effect, x, y, z, velocityX, velocityY, velocityZ);
    }

    public void method_8494(class_2394 effect, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        method_8406(effect, x, y, z, velocityX, velocityY, velocityZ);
    }

    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        // The sound is recorded, not played, in server worlds too, and category and useDistance
        // are ignored.
        sounds.add(new Sound(sound.getId(), x, y, z, volume, pitch));
    }

    public void spawnEntity(class_1297 entity) {
        entities.add(entity);
    }

    public List<class_1297> getEntities() { return entities; }

    @Override
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && box.contains(entity.method_23317(), entity.method_23318(), entity.method_23321())
                    && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** One game tick: time moves on, on the client each campfire puffs smoke every 5 ticks, each entity ticks, removed ones leave. */
    public void tick() {
        time++;
        // Smoke comes on every fifth tick with no chance involved, unlike Minecraft's campfires,
        // which puff at random.
        if (client && time % 5 == 0) {
            for (class_2338 fire : campfires) {
                method_8494(class_702.CAMPFIRE_COSY_SMOKE, fire.method_10263() + 0.5, fire.method_10264() + 1.1, fire.method_10260() + 0.5, 0, 0.07, 0);
            }
        }
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) entity.method_5773();
        }
        entities.removeIf(class_1297::isRemoved);
    }
}
