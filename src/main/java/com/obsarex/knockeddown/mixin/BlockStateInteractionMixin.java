/*
 * Stops knocked-down players from using blocks by cutting interactBlock short before its own code
 * runs.
 */
package com.obsarex.knockeddown.mixin;

import com.obsarex.knockeddown.state.KnockdownState;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3225.class)
public class BlockStateInteractionMixin {
    @Shadow
    public class_3222 field_14008;

    /**
     * This runs at HEAD, so setting a return value skips the whole method and the caller receives
     * field_5814. For players who are not down nothing is set and the method runs as usual.
     */
    @Inject(method = "interactBlock", at = @At("HEAD"), cancellable = true)
    private void preventBlockInteractionWhileKnockedDown(
        class_3222 player,
        class_1937 world,
        class_1799 stack,
        class_1268 hand,
        class_3965 hitResult,
        CallbackInfoReturnable<class_1269> cir
    ) {
        // This checks the player parameter, not the shadowed field. The state is read on each
        // call, so the block ends as soon as a revive or timeout clears it.
        if (KnockdownState.isKnockedDown(player)) {
            cir.setReturnValue(class_1269.field_5814); //cant interact no matter what
        }
    }
}
