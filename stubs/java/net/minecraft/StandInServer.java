// Stand-in for the Minecraft dedicated server: one world, the mod's entry points, and console lines that act as players.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;

public class StandInServer implements Runnable {
    public static StandInServer instance;
    public final class_3218 world = new class_3218();
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final Map<String, class_3222> players = new HashMap<>();

    public static StandInServer start(List<String> main, List<String> client) throws ReflectiveOperationException {
        instance = new StandInServer();
        for (String name : main) ((ModInitializer) Class.forName(name).getConstructor().newInstance()).onInitialize();
        // Client initializers run here too, which a dedicated Minecraft server never does.
        for (String name : client) ((ClientModInitializer) Class.forName(name).getConstructor().newInstance()).onInitializeClient();
        // Runs once with null registry access, unlike Fabric API, which passes a real registry
        // access to this callback.
        CommandRegistrationCallback.EVENT.invoker().register(instance.dispatcher, null, class_2170.class_5364.DEDICATED);
        return instance;
    }

    @Override
    public void run() {
        System.out.println("Stand-in server ready: join, leave, damage, absorb, sneak, hold, xp, use, attack, break, useblock, cmd, tick, status");
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) execute(in.nextLine());
    }

    public void execute(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "" -> {}
                case "join" -> join(a);
                case "leave" -> { world.players.remove(player(a[1])); players.remove(a[1]); System.out.println(a[1] + " left"); }
                case "damage" -> player(a[1]).damage(a.length > 3 ? new class_1282(player(a[3])) : new class_8109().method_48830(), Float.parseFloat(a[2]));
                case "absorb" -> player(a[1]).absorption = Float.parseFloat(a[2]);
                case "sneak" -> player(a[1]).sneaking = a[2].equals("on");
                case "hold" -> player(a[1]).held = new class_1799(a[2]);
                case "xp" -> player(a[1]).method_14252(Integer.parseInt(a[2]));
                case "use" -> System.out.println("use: " + UseEntityCallback.EVENT.invoker().interact(player(a[1]), player(a[1]).world, class_1268.MAIN_HAND, player(a[2]), null));
                case "attack" -> { player(a[1]).attack(player(a[2])); System.out.println(a[2] + " health " + player(a[2]).health); }
                case "break" -> System.out.println("break: " + (player(a[1]).interactionManager.tryBreakBlock(pos(a)) ? "broken" : "failed"));
                case "useblock" -> { class_3222 p = player(a[1]); System.out.println("useblock: " + p.interactionManager.interactBlock(p, p.world, p.held, class_1268.MAIN_HAND, new class_3965(pos(a)))); }
                case "cmd" -> dispatcher.execute(line.trim().split("\\s+", 3)[2], a[1].equals("console") ? new class_2168(null, 4) : new class_2168(player(a[1]), 0));
                // A tick runs only player ticks and then the end-of-world-tick event, back to back
                // with no pacing. The real server also ticks other entities and blocks on a timed
                // loop.
                case "tick" -> { for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) { world.players.forEach(class_3222::tick); ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world); } }
                case "status" -> status(player(a[1]));
                default -> System.out.println("Unknown command: " + a[0]);
            }
        } catch (IndexOutOfBoundsException e) {
            System.out.println("Missing arguments: " + line);
        } catch (IllegalArgumentException e) {
            System.out.println(e.getMessage());
        }
    }

    private void join(String[] a) {
        if (players.containsKey(a[1])) throw new IllegalArgumentException(a[1] + " is already in the world");
        class_3222 player = new class_3222(a[1], world);
        if (a.length > 4) { player.x = Double.parseDouble(a[2]); player.y = Double.parseDouble(a[3]); player.z = Double.parseDouble(a[4]); }
        player.client.field_1687 = new class_638(world);
        players.put(a[1], player);
        world.players.add(player);
        System.out.println(a[1] + " joined (entity " + player.id + ")");
        player.onSpawn();
    }

    private class_3222 player(String name) {
        class_3222 player = players.get(name);
        if (player == null) throw new IllegalArgumentException("No player named " + name);
        return player;
    }

    private static class_2338 pos(String[] a) { return new class_2338(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])); }

    private static void status(class_3222 p) {
        StringBuilder effects = new StringBuilder();
        p.effects.values().forEach(e -> effects.append(' ').append(e.effect().name()).append(' ').append(e.amplifier()));
        System.out.println(p.name + ": health " + p.health + ", dead " + p.dead + ", xp level " + p.field_7520 + " points " + p.points
                + ", pose " + p.getPose() + ", swimming " + p.swimming + ", sneaking " + p.sneaking + ", held " + p.held.item() + ", effects" + effects);
    }
}
