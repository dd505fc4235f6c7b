// Stand-in for Cloth Config's ClothConfigScreen: the tabs of entries and their save.
package me.shedaniel.clothconfig2.gui;

import java.util.List;
import java.util.Optional;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class ClothConfigScreen extends class_437 {
    private final class_437 parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(class_437 parent, class_2561 title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    public List<ConfigCategory> getCategories() { return categories; }

    /**
     * Refused while any entry holds a value outside its bounds (the first such entry and its error are returned);
     * else each entry's save consumer runs in order, then the saving runnable.
     */
    public Optional<class_2561> saveAll() {
        for (ConfigCategory category : categories) {
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                Optional<class_2561> error = entry.getError();
                if (error.isPresent()) return Optional.of(class_2561.method_43470(entry.getFieldName().getString() + ": " + error.get().getString()));
            }
        }
        categories.forEach(category -> category.getEntries().forEach(AbstractConfigListEntry::save));
        if (savingRunnable != null) savingRunnable.run();
        return Optional.empty();
    }
}
