// Stand-in for Minecraft's ServerPlayerEntity.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Points are kept raw, not turned into level progress as Minecraft does.
 */
public class class_3222 extends class_1657 {
    public final class_3225 interactionManager = new class_3225(this);
    public final class_310 client = new class_310();

    public class_3222(String name, class_3218 world) {
        id = ++lastId;
        this.name = name;
        this.world = world;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void method_14252(int level) { field_7520 = level; }
    public void method_14228(int points) { this.points = points; }
    public class_3218 method_51469() { return (class_3218) world; }
    public void onSpawn() {}
}
