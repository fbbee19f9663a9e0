/*
 * Blocks breaking for knocked-down players by making tryBreakBlock return false before it does
 * anything.
 */
package com.obsarex.knockeddown.mixin;

import com.obsarex.knockeddown.state.KnockdownState;

import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3225;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3225.class)
public class ServerPlayerInteractionManagerMixin {
    /**
     * The shadow gives access to the class_3222 field of the target class, needed because
     * tryBreakBlock only receives the block position.
     */
    @Shadow
    public class_3222 field_14008;

    @Inject(method = "tryBreakBlock", at = @At("HEAD"), cancellable = true)
    private void preventBreakingWhileKnockedDown(class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        if (KnockdownState.isKnockedDown(field_14008)) {
            cir.setReturnValue(false); //stop them from breaking stuff
        }
    }
}
