// Stand-in for Minecraft's Registry (class_2378): ids to entries, each id once.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public interface class_2378<T> {
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        ((Simple<V>) registry).add(id, entry);
        return entry;
    }

    T get(class_2960 id);

    class_2960 getId(T entry);

    class Simple<T> implements class_2378<T> {
        private final Map<class_2960, T> entries = new LinkedHashMap<>();

        void add(class_2960 id, T entry) {
            // Only a repeated id is refused here. The registry is never frozen, whereas
            // Minecraft's frozen registries reject any late registration.
            if (entries.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry");
            entries.put(id, entry);
        }

        @Override public T get(class_2960 id) { return entries.get(id); }

        @Override
        public class_2960 getId(T entry) {
            return entries.entrySet().stream().filter(e -> e.getValue() == entry).map(Map.Entry::getKey).findFirst().orElse(null);
        }
    }
}
