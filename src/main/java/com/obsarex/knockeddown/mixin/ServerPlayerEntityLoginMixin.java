package com.obsarex.knockeddown.mixin;

import com.obsarex.knockeddown.network.KnockdownSyncPacket;
import com.obsarex.knockeddown.state.KnockdownState;

import net.minecraft.class_1294;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public class ServerPlayerEntityLoginMixin {
    @Inject(method = "onSpawn", at = @At("TAIL"))
    private void checkKnockedDownOnLogin(CallbackInfo ci) {
        class_3222 player = (class_3222)(Object)this;
        
        // Knockdown state is synced between the joining player and each player in the world.
        for (class_3222 otherPlayer : player.method_51469().method_18456()) {
            KnockdownSyncPacket.sendToPlayer(otherPlayer, player);
        }

        //if they were knocked down on logout they die on logon
        if (KnockdownState.isKnockedDown(player)) {
            //clear the knockdown state first
            KnockdownState.setKnockedDown(player, false, 0);
            // Same cleanup as a timeout in tick(), done before the kill, except that the level saved
            // at knockdown replaces the countdown, as a revive does.
            player.method_6016(class_1294.field_5909);
            player.method_6016(class_1294.field_38092);
            player.method_5796(false);
            player.method_14252(KnockdownState.get(player).originalExperienceLevel);
            player.method_14228(0);
            
            // Synced before death so watchers see the player as no longer knocked down.
            KnockdownSyncPacket.sendToTracking(player);
            
            //now kill them
            player.method_6033(0.0F);
            player.method_6078(player.method_48923().method_48830());
        }
    }
}
