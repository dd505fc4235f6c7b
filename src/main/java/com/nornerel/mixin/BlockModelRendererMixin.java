/*
 * Injects at the start and end of a block model render call to lean blocks from a fixed list with
 * the wind. At the start, it acts only when wind and shader wind are enabled, the block is in the
 * list and effective strength is above 0.05. It then pushes the matrix stack, records this in a
 * thread-local flag, and multiplies the top position matrix by a shear. The shear's size depends
 * on wind direction, strength, world time and a hash of the block position. At the end, the flag
 * decides whether to pop, so each push is matched by one pop on the same thread.
 */
package com.nornerel.mixin;

import com.nornerel.config.ConfigManager;
import com.nornerel.wind.WindManager;

import net.minecraft.class_1087;
import net.minecraft.class_1920;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5819;
import net.minecraft.class_778;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_778.class)
public class BlockModelRendererMixin {
    // Whether onRender pushed for the block this thread is rendering now; chunk meshes are built on
    // several threads at once.
    private static final ThreadLocal<Boolean> PUSHED = ThreadLocal.withInitial(() -> false);

    @Inject(method = "render(Lnet/minecraft/world/BlockRenderView;Lnet/minecraft/client/render/model/BakedModel;Lnet/minecraft/block/BlockState;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumer;ZLnet/minecraft/util/math/random/Random;JI)V", at = @At("HEAD"))
    private void onRender(class_1920 world, class_1087 model, class_2680 state, class_2338 pos, class_4587 matrices, class_4588 vertexConsumer, boolean cull, class_5819 random, long seed, int overlay, CallbackInfo ci) {
        ConfigManager.Config config = ConfigManager.getConfig();
        if (!config.windEnabled || !config.enableShaderWind) return;

        // Checks the state's block against a fixed list and stops at the first match; to add a
        // block, add another comparison to this chain.
        boolean isFoliage = state.method_27852(class_2246.field_10479) || state.method_27852(class_2246.field_10214) ||
                            state.method_27852(class_2246.field_10112) || state.method_27852(class_2246.field_10313) ||
                            state.method_27852(class_2246.field_10182) || state.method_27852(class_2246.field_10449) ||
                            state.method_27852(class_2246.field_10086) || state.method_27852(class_2246.field_10226) ||
                            state.method_27852(class_2246.field_10573) || state.method_27852(class_2246.field_10270) ||
                            state.method_27852(class_2246.field_10048) || state.method_27852(class_2246.field_10156) ||
                            state.method_27852(class_2246.field_10315) || state.method_27852(class_2246.field_10554) ||
                            state.method_27852(class_2246.field_9995) || state.method_27852(class_2246.field_10606) ||
                            state.method_27852(class_2246.field_10548) || state.method_27852(class_2246.field_10583) ||
                            state.method_27852(class_2246.field_10378) || state.method_27852(class_2246.field_10430) ||
                            state.method_27852(class_2246.field_10003) || state.method_27852(class_2246.field_43229) ||
                            state.method_27852(class_2246.field_43228) || state.method_27852(class_2246.field_42734) ||
                            state.method_27852(class_2246.field_42749) || state.method_27852(class_2246.field_16999) ||
                            state.method_27852(class_2246.field_10293) || state.method_27852(class_2246.field_10609) ||
                            state.method_27852(class_2246.field_10247) || state.method_27852(class_2246.field_10341) ||
                            state.method_27852(class_2246.field_10376) || state.method_27852(class_2246.field_10238) ||
                            state.method_27852(class_2246.field_9993) || state.method_27852(class_2246.field_10463);

        if (!isFoliage) return;

        WindManager wind = WindManager.getInstance();
        double strength = wind.getEffectiveStrength();
        // At or below 0.05 nothing is pushed and the flag stays false, so the return hook leaves
        // the stack alone.
        if (strength <= 0.05) return;

        class_243 dir = wind.getDirection();
        // time stays 0 when there is no client world or the lookup throws, which freezes the wave
        // at its position-only phase.
        long time = 0;
        try {
            class_310 client = class_310.method_1551();
            if (client.field_1687 != null) {
                time = client.field_1687.method_8510();
            }
        } catch (Exception ignored) {}

        // Coordinate hash for a position-dependent wave offset
        double posHash = (pos.method_10263() * 73856093L ^ pos.method_10260() * 19349663L ^ pos.method_10264() * 83492791L) * 0.001;
        // The XORed coordinate products give neighbouring blocks unrelated phases; for example,
        // block (1,0,0) gets 73856093 × 0.001 = 73856.093. The two sines combine to a phase
        // between -1.3 and 1.3.
        double offsetPhase = Math.sin(time * 0.08 + posHash);
        double offsetPhase2 = Math.sin(time * 0.13 + posHash * 1.7) * 0.3;
        double combinedPhase = offsetPhase + offsetPhase2;

        // Positional sway along the wind direction
        double swayMagnitude = strength * 0.18;
        // Example: with strength 1 and wind along +x, swayMagnitude is 0.18 and the factor 1 +
        // 0.35·phase runs from 0.545 to 1.455, so sx moves between about 0.098 and 0.262 while sz
        // stays 0. The wind's vertical component is ignored.
        double sx = dir.field_1352 * swayMagnitude * (1.0 + combinedPhase * 0.35);
        double sz = dir.field_1350 * swayMagnitude * (1.0 + combinedPhase * 0.35);

        // Pushing before setting the flag keeps the flag true only when a push really happened.
        matrices.method_22903();
        PUSHED.set(true);

        // Shear the model's position matrix by the sway; popped again at RETURN
        Matrix4f matrix = matrices.method_23760().method_23761();
        // JOML takes these arguments column by column, so the second group fills the y column and
        // maps (x, y, z) to (x + sx·y, y, z + sz·y). The model's base stays put, and its top at y
        // = 1 shifts by (sx, sz).
        Matrix4f shearMatrix = new Matrix4f(
                1.0f, 0.0f, 0.0f, 0.0f,
                (float) sx, 1.0f, (float) sz, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        );
        // mul multiplies in place on the right, so the shear applies in model space before the
        // existing transform, and only the entry pushed above is changed.
        matrix.mul(shearMatrix);
    }

    @Inject(method = "render(Lnet/minecraft/world/BlockRenderView;Lnet/minecraft/client/render/model/BakedModel;Lnet/minecraft/block/BlockState;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumer;ZLnet/minecraft/util/math/random/Random;JI)V", at = @At("RETURN"))
    private void onRenderReturn(class_1920 world, class_1087 model, class_2680 state, class_2338 pos, class_4587 matrices, class_4588 vertexConsumer, boolean cull, class_5819 random, long seed, int overlay, CallbackInfo ci) {
        // Pops exactly when onRender pushed, so a change of wind or config during the render
        // cannot unbalance the stack.
        if (!PUSHED.get()) return;
        // Clearing the flag before popping lets the next render on this thread start from false.
        PUSHED.set(false);
        matrices.method_22909();
    }
}
