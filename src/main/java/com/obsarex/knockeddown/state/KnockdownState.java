/*
 * Keeps per-player knockdown timers and saved experience values in static maps, creating a default
 * record the first time a player is looked up. Every accessor goes through get, which chooses the
 * map through dataFor and keys the record by the player's UUID. setKnockedDown starts a timer and
 * tick advances it, while hasExpired, getRemainingTicks, getRemainingSeconds and getProgress read
 * it. Nothing in this class clears the flag when the time runs out. KnockdownData converts itself
 * to and from a class_2487 compound.
 */
package com.obsarex.knockeddown.state;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_2487;

public class KnockdownState {
    /**
     * Static, keyed by UUID: one map for the server's players and one for the client's, as a
     * single-player game runs both in one process. Entries stay until remove is called.
     * HashMap is unsynchronized, so each map stays on its own side's thread.
     */
    private static final Map<UUID, KnockdownData> KNOCKDOWN_DATA = new HashMap<>();
    private static final Map<UUID, KnockdownData> CLIENT_KNOCKDOWN_DATA = new HashMap<>();
    
    /**
     * The fields are public and mutable, and ClientPacketHandler writes three of them directly.
     */
    public static class KnockdownData {
        public boolean isKnockedDown = false;
        public int knockdownTicks = 0;
        public int maxKnockdownTicks = 200; // 10 seconds at 20 ticks/second
        public int originalExperienceLevel = 0;
        public int originalExperiencePoints = 0;
        public int originalTotalExperience = 0;
        
        /**
         * Each key written here must match the key read back in fromNbt.
         */
        public class_2487 toNbt() {
            class_2487 nbt = new class_2487();
            nbt.method_10556("isKnockedDown", isKnockedDown);
            nbt.method_10569("knockdownTicks", knockdownTicks);
            nbt.method_10569("maxKnockdownTicks", maxKnockdownTicks);
            nbt.method_10569("originalExperienceLevel", originalExperienceLevel);
            nbt.method_10569("originalExperiencePoints", originalExperiencePoints);
            nbt.method_10569("originalTotalExperience", originalTotalExperience);
            return nbt;
        }
        
        /**
         * Reads the same six keys that toNbt writes, overwriting every field of this record.
         */
        public void fromNbt(class_2487 nbt) {
            isKnockedDown = nbt.method_10577("isKnockedDown");
            knockdownTicks = nbt.method_10550("knockdownTicks");
            maxKnockdownTicks = nbt.method_10550("maxKnockdownTicks");
            originalExperienceLevel = nbt.method_10550("originalExperienceLevel");
            originalExperiencePoints = nbt.method_10550("originalExperiencePoints");
            originalTotalExperience = nbt.method_10550("originalTotalExperience");
        }
    }
    
    private static Map<UUID, KnockdownData> dataFor(class_1657 player) {
        // A true result from method_8608 selects the client map, and false selects the server map.
        return player.method_37908().method_8608() ? CLIENT_KNOCKDOWN_DATA : KNOCKDOWN_DATA;
    }
    
    public static KnockdownData get(class_1657 player) {
        // computeIfAbsent means get never returns null, but even a read-only query inserts an
        // entry.
        return dataFor(player).computeIfAbsent(player.method_5667(), k -> new KnockdownData());
    }
    
    public static void remove(class_1657 player) {
        // Removes the entry only from the map chosen for this player instance, so the client and
        // server copies are removed separately.
        dataFor(player).remove(player.method_5667());
    }
    
    public static boolean isKnockedDown(class_1657 player) {
        return get(player).isKnockedDown;
    }
    
    /**
     * duration is in seconds, so 10 becomes 200 ticks. Passing false clears only the flag and
     * leaves the old tick counts in place.
     */
    public static void setKnockedDown(class_1657 player, boolean knockedDown, int duration) {
        KnockdownData data = get(player);
        data.isKnockedDown = knockedDown;
        if (knockedDown) {
            data.knockdownTicks = 0;
            data.maxKnockdownTicks = duration * 20; // seconds to ticks
        }
    }
    
    public static void tick(class_1657 player) {
        KnockdownData data = get(player);
        if (data.isKnockedDown) {
            // The counter grows only while knocked down, and it keeps rising past
            // maxKnockdownTicks until the flag is cleared.
            data.knockdownTicks++;
        }
    }
    
    public static int getRemainingTicks(class_1657 player) {
        KnockdownData data = get(player);
        // The result is clamped at zero, so with a max of 200 and 250 elapsed ticks it returns 0.
        return Math.max(0, data.maxKnockdownTicks - data.knockdownTicks);
    }
    
    public static int getRemainingSeconds(class_1657 player) {
        // The ceiling rounds partial seconds up: 181 ticks gives 9.05, which becomes 10, and 1
        // tick becomes 1.
        return (int) Math.ceil(getRemainingTicks(player) / 20.0);
    }
    
    public static boolean hasExpired(class_1657 player) {
        KnockdownData data = get(player);
        // This returns false whenever the flag is off, even if the elapsed ticks exceed the max.
        return data.isKnockedDown && data.knockdownTicks >= data.maxKnockdownTicks;
    }
    
    public static float getProgress(class_1657 player) {
        KnockdownData data = get(player);
        // This guards against dividing by zero, which happens when setKnockedDown was given a
        // duration of 0.
        if (data.maxKnockdownTicks == 0) return 1.0f;
        // The result is the fraction of time remaining, so 50 of 200 ticks gives 0.75. It is not
        // clamped and goes negative once the elapsed ticks pass the max.
        return 1.0f - ((float) data.knockdownTicks / data.maxKnockdownTicks);
    }
}
