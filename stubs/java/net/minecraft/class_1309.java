// Stand-in for Minecraft's LivingEntity.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

/**
 * Health is set unclamped and damage skips armor and invulnerability time, both unlike Minecraft.
 */
public class class_1309 extends class_1297 {
    public float health = 20, absorption;
    public boolean dead;
    public final Map<class_1291, class_1293> effects = new LinkedHashMap<>();

    public float method_6032() { return health; }
    public float method_6067() { return absorption; }
    public void method_6033(float health) { this.health = health; }
    public void method_6092(class_1293 effect) { effects.put(effect.effect(), effect); }
    public void method_6016(class_1291 effect) { effects.remove(effect); }
    public class_8109 method_48923() { return new class_8109(); }
    public void method_6078(class_1282 source) { dead = true; System.out.println(name + " died"); }

    public boolean damage(class_1282 source, float amount) {
        if (dead || !ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        health = Math.max(0, health - amount + absorbed);
        if (health == 0) method_6078(source);
        return true;
    }
}
