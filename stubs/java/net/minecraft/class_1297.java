// Stand-in for Minecraft's Entity.
package net.minecraft;

import java.util.UUID;

/**
 * Id stays 0 unless set, unlike Minecraft, where each new entity gets a fresh id.
 */
public class class_1297 {
    static int lastId;
    public int id;
    public UUID uuid = UUID.randomUUID();
    public String name = "entity";
    public class_1937 world;
    public double x, y, z;
    public class_4050 pose = class_4050.STANDING;
    public boolean swimming, sneaking;

    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public class_2561 method_5477() { return class_2561.method_43470(name); }
    public class_1937 method_37908() { return world; }
    public double method_5858(class_1297 o) { return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z); }
    public boolean method_5715() { return sneaking; }
    public void method_5796(boolean swimming) { this.swimming = swimming; }
    public void method_18380(class_4050 pose) { this.pose = pose; }
    public class_4050 getPose() { return pose; }
}
