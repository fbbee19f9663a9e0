// Stand-in for Minecraft's ItemStack.
package net.minecraft;

/**
 * Only an item named empty counts as empty, unlike Minecraft, which checks air and count.
 */
public record class_1799(String item) {
    public static final class_1799 EMPTY = new class_1799("empty");

    public boolean method_7960() { return item.equals("empty"); }
}
