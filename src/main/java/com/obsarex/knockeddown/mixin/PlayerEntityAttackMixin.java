/*
 * Cancels attack at its start while the player is knocked down, so they can't hit anything until
 * they are revived or time out.
 */
package com.obsarex.knockeddown.mixin;

import com.obsarex.knockeddown.state.KnockdownState;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public class PlayerEntityAttackMixin {
    @Inject(method = "attack", at = @At("HEAD"), cancellable = true)
    private void preventAttackWhileKnockedDown(class_1297 target, CallbackInfo ci) {
        // The double cast turns the mixin's this into the player it is applied to.
        class_1657 player = (class_1657)(Object)this;
        if (KnockdownState.isKnockedDown(player)) {
            ci.cancel();
        }
    }
}
