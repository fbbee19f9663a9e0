/*
 * Overrides getPose for every entity but changes only players who are down, who report
 * field_18079, the same pose KnockdownHandler.tick sets each tick.
 */
package com.obsarex.knockeddown.mixin;

import com.obsarex.knockeddown.state.KnockdownState;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public class PlayerEntityMixin {
    /**
     * This is injected at RETURN, so the computed pose is replaced afterwards and not skipped.
     */
    @Inject(method = "getPose", at = @At("RETURN"), cancellable = true)
    private void forceSwimmingPose(CallbackInfoReturnable<class_4050> cir) {
        if ((Object)this instanceof class_1657 player && KnockdownState.isKnockedDown(player)) {
            cir.setReturnValue(class_4050.field_18079);
        }
    }
}
