// Stand-in for Cloth Config's FieldBuilder: the default value, save consumer and build of an entry.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.class_2561;

public abstract class FieldBuilder<T, SELF extends FieldBuilder<T, SELF>> {
    protected final class_2561 fieldName;
    private final Class<T> type;
    protected final T value;
    protected T defaultValue;
    protected T min;
    protected T max;
    protected Consumer<T> saveConsumer;

    protected FieldBuilder(class_2561 fieldName, Class<T> type, T value) {
        this.fieldName = fieldName;
        this.type = type;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public SELF setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return (SELF) this;
    }

    @SuppressWarnings("unchecked")
    public SELF setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return (SELF) this;
    }

    /**
     * Every kind builds the same generic entry here; in Cloth Config each builder makes its own
     * entry type.
     */
    public AbstractConfigListEntry<T> build() {
        return new AbstractConfigListEntry<>(fieldName, type, value, defaultValue, min, max, saveConsumer);
    }
}
