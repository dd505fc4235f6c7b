// Stand-in for Cloth Config's AbstractConfigListEntry: one option with its label, value, default,
// bounds and save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.class_2561;

public class AbstractConfigListEntry<T> {
    private final class_2561 fieldName;
    private final Class<T> type;
    private T value;
    /**
     * The default is stored but nothing in this stub reads it; Cloth Config uses it for the
     * entry's reset button.
     */
    private final T defaultValue;
    private final T min;
    private final T max;
    private final Consumer<T> saveConsumer;

    public AbstractConfigListEntry(class_2561 fieldName, Class<T> type, T value, T defaultValue, T min, T max, Consumer<T> saveConsumer) {
        this.fieldName = fieldName;
        this.type = type;
        this.value = value;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.saveConsumer = saveConsumer;
    }

    public class_2561 getFieldName() { return fieldName; }
    public T getValue() { return value; }

    /** Takes the value typed into the field; text that is no value of the field's type is refused. */
    public void setValue(String text) {
        Object parsed;
        if (type == Double.class) parsed = Double.parseDouble(text);
        else if (type == Integer.class) parsed = Integer.parseInt(text);
        else if (type == Boolean.class && (text.equals("true") || text.equals("false"))) parsed = Boolean.parseBoolean(text);
        else if (type.isEnum()) parsed = Enum.valueOf(type.asSubclass(Enum.class), text.toUpperCase());
        else throw new IllegalArgumentException("Not a " + type.getSimpleName() + ": " + text);
        value = type.cast(parsed);
    }

    @SuppressWarnings("unchecked")
    public Optional<class_2561> getError() {
        if (min != null && ((Comparable<T>) value).compareTo(min) < 0) return Optional.of(class_2561.method_43470("Value too small: min " + min));
        if (max != null && ((Comparable<T>) value).compareTo(max) > 0) return Optional.of(class_2561.method_43470("Value too large: max " + max));
        return Optional.empty();
    }

    public void save() {
        if (saveConsumer != null) saveConsumer.accept(value);
    }
}
