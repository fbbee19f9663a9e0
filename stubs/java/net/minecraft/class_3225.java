// Stand-in for Minecraft's ServerPlayerInteractionManager.
package net.minecraft;

/**
 * Breaking skips Minecraft's game-mode and block-state checks.
 */
public class class_3225 {
    public class_3222 field_14008;

    public class_3225(class_3222 player) { field_14008 = player; }

    public class_1269 interactBlock(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        return world.broken.contains(hit.pos()) ? class_1269.PASS : class_1269.SUCCESS;
    }

    public boolean tryBreakBlock(class_2338 pos) { return field_14008.world.broken.add(pos); }
}
