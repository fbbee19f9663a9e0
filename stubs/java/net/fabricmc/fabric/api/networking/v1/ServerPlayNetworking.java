// Stand-in for Fabric API's ServerPlayNetworking: the payload goes through its registered codec to the player's client.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class ServerPlayNetworking {
    @SuppressWarnings("unchecked")
    public static void send(class_3222 player, class_8710 payload) {
        var codec = (class_9139<class_9129, class_8710>) PayloadTypeRegistry.playS2C().codecs.get(payload.method_56479());
        if (codec == null) throw new IllegalArgumentException("Payload type not registered: " + payload.method_56479().id());
        // Encodes, decodes and calls the client handler synchronously, instead of sending over the
        // player's connection as Fabric API does.
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        buf.bytes.flip();
        class_8710 received = codec.decode(buf);
        System.out.println("[" + player.name + " client] receives " + received);
        ClientPlayNetworking.receive(player.client, received);
    }
}
