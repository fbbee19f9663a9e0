// Stand-in for Minecraft's EntityPose.
package net.minecraft;

public enum class_4050 {
    STANDING, SWIMMING;

    public static final class_4050 field_18079 = SWIMMING;
}
