// Stand-in for Cloth Config's ConfigCategory: one tab of entries.
package me.shedaniel.clothconfig2.api;

import java.util.List;

import net.minecraft.class_2561;

public interface ConfigCategory {
    class_2561 getCategoryKey();

    ConfigCategory addEntry(AbstractConfigListEntry<?> entry);

    List<AbstractConfigListEntry<?>> getEntries();
}
