// Stand-in for Minecraft's PlayerEntity.
package net.minecraft;

/**
 * Attack deals a fixed 1 damage to living targets, unlike Minecraft's attribute-based damage.
 */
public class class_1657 extends class_1309 {
    public int field_7520, field_7495, points;
    public class_1799 held = class_1799.EMPTY;

    public int method_7349() { return field_7520 >= 30 ? 112 + (field_7520 - 30) * 9 : field_7520 >= 15 ? 37 + (field_7520 - 15) * 5 : 7 + field_7520 * 2; }
    public class_1799 method_5998(class_1268 hand) { return held; }
    public void method_7353(class_2561 text, boolean actionBar) { System.out.println("[" + name + (actionBar ? " action bar] " : "] ") + text.getString()); }
    public void tick() { pose = swimming ? class_4050.SWIMMING : class_4050.STANDING; }
    public void attack(class_1297 target) { if (target instanceof class_1309 living) living.damage(new class_1282(this), 1); }
}
