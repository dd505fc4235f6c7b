package com.nornerel.mixin;

import net.minecraft.class_1540;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1540.class)
public abstract class FallingBlockEntityMixin {
    /**
     * Runs at HEAD and can cancel. On a matching landing the rest of the tick is skipped, so the
     * block is never placed.
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void onTick(CallbackInfo ci) {
        class_1540 entity = (class_1540) (Object) this;
        // Check if on ground
        if (entity.method_24828()) {
            // Check the block it sits in and the block below it
            class_2338 pos = entity.method_24515();
            class_2338 posUnder = pos.method_10074();
            class_1937 world = entity.method_37908();
            class_2680 stateUnder = world.method_8320(posUnder);
            class_2680 stateAt = world.method_8320(pos);
            
            // Landing on or inside a tagged block drops the falling block instead of placing it
            if (stateUnder.method_26164(class_3481.field_15503) || stateAt.method_26164(class_3481.field_15503)) {
                // The item is only dropped when method_8608() is false. method_31472 and the
                // cancel run in every case.
                if (!world.method_8608()) {
                    // Convert back to item
                    entity.method_5706(entity.method_6962().method_26204());
                }
                entity.method_31472();
                ci.cancel();
            }
        }
    }
}
