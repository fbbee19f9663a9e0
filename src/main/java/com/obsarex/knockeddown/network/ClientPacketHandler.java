/*
 * Receives knockdown sync packets on the client and copies their values into the knockdown record
 * of the matching player. register installs a global receiver whose callback queues the real work
 * through client.execute. The packet is dropped when client.field_1687 is null or when its entity
 * id does not resolve to a class_1657.
 */
package com.obsarex.knockeddown.network;

import com.obsarex.knockeddown.state.KnockdownState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class ClientPacketHandler {
    
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(KnockdownSyncPacket.ID, (payload, context) -> {
            // The handler is queued as a task on the client instead of running inside the receiver
            // callback.
            context.client().execute(() -> handleKnockdownSync(payload, context.client()));
        });
    }
    
    private static void handleKnockdownSync(KnockdownSyncPacket packet, class_310 client) {
        if (client.field_1687 == null) {
            return;
        }
        
        // Get the entity by ID
        class_1297 entity = client.field_1687.method_8469(packet.entityId());
        // A null lookup result also fails this instanceof test, so unknown ids are ignored.
        if (entity instanceof class_1657 player) {
            // Update the knockdown state on the client
            KnockdownState.KnockdownData data = KnockdownState.get(player);
            data.isKnockedDown = packet.isKnockedDown();
            data.knockdownTicks = packet.knockdownTicks();
            data.maxKnockdownTicks = packet.maxKnockdownTicks();
        }
    }
}
