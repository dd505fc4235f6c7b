// Stand-in for Minecraft's client ParticleManager (class_702): builds each registered factory with
// the sprites its assets/<ns>/particles/<name>.json lists, creates, ticks and draws the particles.
// Of the game's own particles it has only the campfire's smoke.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.fabric.api.client.particle.v1.FabricSpriteProvider;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;

public class class_702 {
    private record Live(class_2960 type, class_703 particle) {}
    private record Built(class_2960 id, class_707<class_2394> factory) {}

    public static final class_2400 CAMPFIRE_COSY_SMOKE = class_2378.method_10230(class_7923.field_41180,
            class_2960.method_60655("minecraft", "campfire_cosy_smoke"), new class_2400());

    private final Map<class_2394, Built> factories = new HashMap<>();
    private final List<Live> particles = new ArrayList<>();
    private final class_638 world;

    public class_702(class_638 world) {
        this.world = world;
        factories.put(CAMPFIRE_COSY_SMOKE, new Built(class_7923.field_41180.getId(CAMPFIRE_COSY_SMOKE), (type, w, x, y, z, vx, vy, vz) -> new class_3937(w, x, y, z, vx, vy, vz)));
    }

    /** Builds the factories registered with Fabric, each with its sprite provider. */
    @SuppressWarnings("unchecked")
    public void loadFactories() {
        ParticleFactoryRegistry.getInstance().forEachPending((type, pending) -> {
            class_2960 id = class_7923.field_41180.getId(type);
            factories.put((class_2394) type, new Built(id, (class_707<class_2394>) pending.create(loadSprites(id))));
        });
    }

    private static FabricSpriteProvider loadSprites(class_2960 id) {
        String file = "assets/" + id.getNamespace() + "/particles/" + id.method_12832() + ".json";
        List<class_1058> sprites = new ArrayList<>();
        try (InputStream in = ClassLoader.getSystemResourceAsStream(file)) {
            if (in == null) throw new IllegalStateException("Missing texture list for particle " + id);
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            json.getAsJsonArray("textures").forEach(element -> {
                String[] texture = element.getAsString().split(":", 2);
                String png = "assets/" + texture[0] + "/textures/particle/" + texture[1] + ".png";
                if (ClassLoader.getSystemResource(png) == null) throw new IllegalStateException("Missing particle sprite " + png);
                sprites.add(new class_1058(class_2960.method_60655(texture[0], texture[1]), 0, 1, 0, 1));
            });
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        if (sprites.isEmpty()) throw new IllegalStateException("No textures for particle " + id);
        return new FabricSpriteProvider() {
            @Override public class_1058 method_18139(class_5819 random) { return sprites.get(random.method_43048(sprites.size())); }
            @Override public class_1058 getSprite(int age, int maxAge) { return sprites.get(age * (sprites.size() - 1) / Math.max(1, maxAge)); }
        };
    }

    public void addParticle(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        // The effect itself is the key, so only types that are their own effect are found, while
        // Minecraft looks factories up by the effect's type.
        Built built = factories.get(effect);
        if (built == null) return;
        class_703 particle = built.factory().method_3090(effect, world, x, y, z, vx, vy, vz);
        // No cap on the count here, while Minecraft keeps at most 16384 particles per texture
        // sheet and evicts the oldest.
        if (particle != null) particles.add(new Live(built.id(), particle));
    }

    public void tick() {
        for (Iterator<Live> it = particles.iterator(); it.hasNext(); ) {
            class_703 particle = it.next().particle();
            particle.method_3070();
            if (!particle.isAlive()) it.remove();
        }
    }

    public void render(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
        for (Live live : particles) live.particle().method_3074(vertexConsumer, camera, tickDelta);
    }

    /** Live particles counted by type id. */
    public Map<String, Integer> countByType() {
        Map<String, Integer> counts = new TreeMap<>();
        for (Live live : particles) counts.merge(String.valueOf(live.type()), 1, Integer::sum);
        return counts;
    }

    /** The mean horizontal velocity (y = 0) of the live particles of a class, or null when there are none. */
    public class_243 meanHorizontalVelocity(Class<? extends class_703> type) {
        List<class_703> found = getParticles().stream().filter(type::isInstance).toList();
        if (found.isEmpty()) return null;
        double x = 0, z = 0;
        for (class_703 particle : found) {
            x += particle.field_3852;
            z += particle.field_3850;
        }
        return new class_243(x / found.size(), 0, z / found.size());
    }

    public List<class_703> getParticles() {
        return particles.stream().map(Live::particle).toList();
    }
}
