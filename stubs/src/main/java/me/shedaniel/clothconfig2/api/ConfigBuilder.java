// Stand-in for Cloth Config's ConfigBuilder: collects tabs by key and builds the screen.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public interface ConfigBuilder {
    static ConfigBuilder create() {
        return new Builder();
    }

    ConfigBuilder setParentScreen(class_437 parent);

    ConfigBuilder setTitle(class_2561 title);

    ConfigEntryBuilder entryBuilder();

    /** The same key gives the same tab. */
    ConfigCategory getOrCreateCategory(class_2561 key);

    ConfigBuilder setSavingRunnable(Runnable savingRunnable);

    class_437 build();
}

final class Builder implements ConfigBuilder {
    private class_437 parent;
    private class_2561 title = class_2561.method_43471("text.cloth-config.config");
    private final List<ConfigCategory> categories = new ArrayList<>();
    private Runnable savingRunnable;

    @Override public ConfigBuilder setParentScreen(class_437 parent) { this.parent = parent; return this; }
    @Override public ConfigBuilder setTitle(class_2561 title) { this.title = title; return this; }
    @Override public ConfigEntryBuilder entryBuilder() { return ConfigEntryBuilder.create(); }
    @Override public ConfigBuilder setSavingRunnable(Runnable savingRunnable) { this.savingRunnable = savingRunnable; return this; }

    @Override
    public ConfigCategory getOrCreateCategory(class_2561 key) {
        for (ConfigCategory category : categories) {
            if (category.getCategoryKey().getString().equals(key.getString())) return category;
        }
        List<AbstractConfigListEntry<?>> entries = new ArrayList<>();
        ConfigCategory category = new ConfigCategory() {
            @Override public class_2561 getCategoryKey() { return key; }
            @Override public ConfigCategory addEntry(AbstractConfigListEntry<?> entry) { entries.add(entry); return this; }
            @Override public List<AbstractConfigListEntry<?>> getEntries() { return entries; }
        };
        categories.add(category);
        return category;
    }

    @Override
    public class_437 build() {
        // This stub builds a screen even when no category was created, unlike Cloth Config, whose
        // build throws in that case.
        return new ClothConfigScreen(parent, title, categories, savingRunnable);
    }
}
