// Stand-in for Minecraft's ServerCommandSource: a player (level 0) or the console (level 4).
package net.minecraft;

import java.util.function.Supplier;

/**
 * Feedback ignores toOps, which in Minecraft also broadcasts it to operators.
 */
public record class_2168(class_3222 player, int level) {
    public boolean method_9259(int required) { return level >= required; }
    public boolean method_43737() { return player != null; }
    public class_3222 method_44023() { return player; }
    public void method_9213(class_2561 error) { System.out.println("[" + who() + " error] " + error.getString()); }
    public void method_9226(Supplier<class_2561> feedback, boolean toOps) { System.out.println("[" + who() + "] " + feedback.get().getString()); }
    private String who() { return player == null ? "console" : player.name; }
}
