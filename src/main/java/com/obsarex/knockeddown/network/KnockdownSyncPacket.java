/*
 * A record that carries one player's knockdown state (entity id, flag, elapsed ticks, max ticks)
 * from the server to clients, together with its payload ID and codec. sendToTracking and
 * sendToPlayer both take a snapshot through KnockdownState.get and send it. sendToTracking sends
 * to nearby players, and sendToPlayer sends to one chosen viewer. ClientPacketHandler decodes the
 * packet and writes the three state fields back into the client-side record.
 */
package com.obsarex.knockeddown.network;

import com.obsarex.knockeddown.KnockedDown;
import com.obsarex.knockeddown.state.KnockdownState;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record KnockdownSyncPacket(int entityId, boolean isKnockedDown, int knockdownTicks, int maxKnockdownTicks) implements class_8710 {
    
    public static final class_8710.class_9154<KnockdownSyncPacket> ID = new class_8710.class_9154<>(class_2960.method_60655(KnockedDown.MOD_ID, "sync"));
    
    /**
     * The codec encodes and decodes the pairs in this order and passes them to the constructor in
     * the same order. Any change to the record components has to change both the pairs and the
     * constructor signature.
     */
    public static final class_9139<class_9129, KnockdownSyncPacket> CODEC = class_9139.method_56905(
        class_9135.field_48550, KnockdownSyncPacket::entityId,
        class_9135.field_48547, KnockdownSyncPacket::isKnockedDown,
        class_9135.field_48550, KnockdownSyncPacket::knockdownTicks,
        class_9135.field_48550, KnockdownSyncPacket::maxKnockdownTicks,
        KnockdownSyncPacket::new
    );
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
    
    /**
     * Send knockdown state to all players in the same world within range,
     * including the target player itself
     * (server-side only)
     */
    public static void sendToTracking(class_3222 player) {
        // Get the player's current knockdown state
        KnockdownState.KnockdownData data = KnockdownState.get(player);
        
        // One packet instance is built here and reused for every recipient in the loop.
        KnockdownSyncPacket packet = new KnockdownSyncPacket(
            player.method_5628(),
            data.isKnockedDown,
            data.knockdownTicks,
            data.maxKnockdownTicks
        );
        
        // Send to all nearby players in the same world
        for (class_3222 viewer : player.method_51469().method_18456()) {
            // Only viewers whose method_51469 is the same object as the player's pass this check.
            if (viewer.method_51469() == player.method_51469()) {
                // Comparing squared distance avoids a square root. A viewer 100 blocks away gives
                // 10000, which is under 16384, so it is sent. At 130 blocks the value is 16900, so
                // it is not.
                double squaredDistance = viewer.method_5858(player);
                // Track entities within 128 blocks (16384 = 128^2)
                if (squaredDistance < 16384 || viewer == player) {
                    ServerPlayNetworking.send(viewer, packet);
                }
            }
        }
    }
    
    /**
     * Send player's knockdown state to a specific player
     * (server-side only)
     */
    public static void sendToPlayer(class_3222 target, class_3222 viewer) {
        // If the target has no record yet, one is created, and the viewer receives the defaults:
        // not knocked down, 0 ticks, 200 max.
        KnockdownState.KnockdownData data = KnockdownState.get(target);
        
        KnockdownSyncPacket packet = new KnockdownSyncPacket(
            target.method_5628(),
            data.isKnockedDown,
            data.knockdownTicks,
            data.maxKnockdownTicks
        );
        
        // No distance or world check is made here; the caller decides who receives the packet.
        ServerPlayNetworking.send(viewer, packet);
    }
}
