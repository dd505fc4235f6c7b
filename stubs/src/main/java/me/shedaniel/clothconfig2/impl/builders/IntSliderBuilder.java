// Stand-in for Cloth Config's IntSliderBuilder: a whole number between the slider's ends.
package me.shedaniel.clothconfig2.impl.builders;

import net.minecraft.class_2561;

public class IntSliderBuilder extends FieldBuilder<Integer, IntSliderBuilder> {
    public IntSliderBuilder(class_2561 fieldName, int value, int min, int max) {
        super(fieldName, Integer.class, value);
        this.min = min;
        this.max = max;
    }
}
