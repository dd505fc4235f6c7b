// Stand-in for Minecraft's RegistryEntry (class_6880): a value with its registry key.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    Optional<class_5321<T>> method_40230();

    T value();

    static <T> class_6880<T> of(class_5321<T> key, T value) {
        return new class_6880<>() {
            @Override public Optional<class_5321<T>> method_40230() { return Optional.ofNullable(key); }
            @Override public T value() { return value; }
        };
    }
}
