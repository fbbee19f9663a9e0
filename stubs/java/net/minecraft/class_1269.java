// Stand-in for Minecraft's ActionResult.
package net.minecraft;

public enum class_1269 {
    SUCCESS, PASS, FAIL;

    public static final class_1269 field_5812 = SUCCESS, field_5811 = PASS, field_5814 = FAIL;
}
