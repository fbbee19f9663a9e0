// Stand-in for Minecraft's ClientWorld: it sees its own copies of the players of the server world it mirrors.
package net.minecraft;

public class class_638 extends class_1937 {
    public final class_3218 server;

    public class_638(class_3218 server) { this.server = server; }

    @Override
    public boolean method_8608() { return true; }
    public class_1297 method_8469(int id) { return server.players.stream().filter(p -> p.id == id).findFirst().map(this::copy).orElse(null); }
    private class_1657 copy(class_3222 player) { class_1657 copy = new class_1657(); copy.id = player.id; copy.uuid = player.uuid; copy.name = player.name; copy.world = this; return copy; }
}
