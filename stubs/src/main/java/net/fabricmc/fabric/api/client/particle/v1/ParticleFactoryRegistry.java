// Stand-in for Fabric API's ParticleFactoryRegistry: keeps each type's pending factory until the
// client's particle manager builds it with the type's sprites.
package net.fabricmc.fabric.api.client.particle.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_707;

public interface ParticleFactoryRegistry {
    static ParticleFactoryRegistry getInstance() {
        return Registry.INSTANCE;
    }

    <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> factory);

    /**
     * Fabric API's registry has no such method; here the pending factories are given out in
     * registration order, and registering a type again replaces its factory but keeps its first
     * place.
     */
    void forEachPending(BiConsumer<class_2396<?>, PendingParticleFactory<?>> action);

    @FunctionalInterface
    interface PendingParticleFactory<T extends class_2394> {
        class_707<T> create(FabricSpriteProvider provider);
    }
}

final class Registry implements ParticleFactoryRegistry {
    static final Registry INSTANCE = new Registry();

    private final Map<class_2396<?>, PendingParticleFactory<?>> pending = new LinkedHashMap<>();

    @Override
    public <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> factory) {
        pending.put(type, factory);
    }

    @Override
    public void forEachPending(BiConsumer<class_2396<?>, PendingParticleFactory<?>> action) {
        pending.forEach(action);
    }
}
