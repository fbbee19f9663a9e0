package com.obsarex.knockeddown.handler;

import com.obsarex.knockeddown.config.KnockedDownConfig;
import com.obsarex.knockeddown.network.KnockdownSyncPacket;
import com.obsarex.knockeddown.state.KnockdownState;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_4050;

//handle when player goes down (:
public class KnockdownHandler {
    
    /**
     * Non-players are never touched. True lets the damage through and false cancels it.
     */
    public static boolean onDamage(class_1309 entity, class_1282 source, float amount) {
        if (!(entity instanceof class_3222 player)) return true;

        //our players already knocked down, no more damage
        if (KnockdownState.isKnockedDown(player)) {
            // Knocked down players take no damage at all, so only the timer can finish them.
            return false;
        }

        //check if damage would kill them, absorption hearts taking it first
        if (player.method_6032() + player.method_6067() - amount <= 0) {
            //check PvP only mode
            KnockedDownConfig config = KnockedDownConfig.getInstance();
            // With pvpDamageOnly on, only a lethal hit from a player knocks down. Any other lethal
            // hit kills as normal.
            if (config.pvpDamageOnly && !(source.method_5529() instanceof class_1657)) {
                //allow death from non-pvp sources if config is PvP only
                return true;
            }
            
            player.method_6033(1.0F); // keep them at 1 health
            
            //knock them down
            KnockdownState.setKnockedDown(player, true, config.knockdownDuration);

			//save xp before it is used as the timer display
			KnockdownState.KnockdownData data = KnockdownState.get(player);
			// Saved after setKnockedDown and before tick() overwrites the level with the
			// countdown. Revive puts the level back.
			data.originalExperienceLevel = player.field_7520;
			data.originalExperiencePoints = player.field_7495;

			//status effects while knocked down
			player.method_6092(new class_1293(class_1294.field_5909, Integer.MAX_VALUE, 3, false, false));
			// Both effects last Integer.MAX_VALUE so they never wear off. Revive, timeout and
			// login each remove them by hand.
			player.method_6092(new class_1293(class_1294.field_38092, Integer.MAX_VALUE, 0, false, false));
			player.method_5796(true);

			// Sent after the state change so watchers get the knocked down state.
			KnockdownSyncPacket.sendToTracking(player);
			
			player.method_7353(class_2561.method_43470("You have been knocked down! Wait for revival..."), true);
            
            //cancel the damage
            return false;
        }
        
        return true;
    }

	/**
	 * Checks go in order: world, target knocked down, sneaking, empty hand. Returns true only if a
	 * revive happened.
	 */
	public static boolean onPlayerInteract(class_1657 interactor, class_1657 target, class_1268 hand) {
		if (interactor.method_37908().method_8608()) return false;
		if (!KnockdownState.isKnockedDown(target)) return false;
		if (!interactor.method_5715()) return false; //must be sneaking to revive

		var heldItem = interactor.method_5998(hand);
		if (!heldItem.method_7960()) return false; //must have an empty hand to revive

		revivePlayer(target, interactor);
		return true;
	}

	private static void revivePlayer(class_1657 target, class_1657 reviver) {
		// The level is read before setKnockedDown(false) changes the state.
		KnockdownState.KnockdownData data = KnockdownState.get(target);
		int originalLevel = data.originalExperienceLevel;
		
		//revive them
		KnockdownState.setKnockedDown(target, false, 0);
		target.method_6016(class_1294.field_5909);
		target.method_6016(class_1294.field_38092);
		target.method_5796(false);
		target.method_6033(5.0F); // give them some health back

		if (target instanceof class_3222 serverPlayer) {
			// Puts back the level saved at knockdown. Points go to 0.
			serverPlayer.method_14252(originalLevel);
			serverPlayer.method_14228(0);
            
            //sync revival to all tracking players
            KnockdownSyncPacket.sendToTracking(serverPlayer);
		}

		target.method_7353(class_2561.method_43470("You have been revived by " + reviver.method_5477().getString()), false);
		reviver.method_7353(class_2561.method_43470("You revived " + target.method_5477().getString()), false);
	}

    /**
     * Same steps as revivePlayer without the messages. The caller must check the player is knocked
     * down first.
     */
    public static void reviveSelf(class_3222 player) {
        KnockdownState.KnockdownData data = KnockdownState.get(player);
        int originalLevel = data.originalExperienceLevel;
        
        //revive them
        KnockdownState.setKnockedDown(player, false, 0);
        player.method_6016(class_1294.field_5909);
        player.method_6016(class_1294.field_38092);
        player.method_5796(false);
        player.method_6033(5.0F);
        player.method_14252(originalLevel);
        player.method_14228(0);

        KnockdownSyncPacket.sendToTracking(player);
    }

    /**
     * While knocked down, the xp bar shows the timer. The level is the seconds left and the bar is
     * the progress.
     */
    public static void tick(class_3222 player) {
        if (KnockdownState.isKnockedDown(player)) {
            KnockdownState.tick(player); //my timer stuff
            
            //get remaining time and progress, shown as xp
            int remainingSeconds = KnockdownState.getRemainingSeconds(player);
            float progress = KnockdownState.getProgress(player);
			
			player.method_14252(remainingSeconds);
			// Progress scales the bar, e.g. 0.5 with a 100 point bar gives 50.
			player.method_14228((int)(progress * player.method_7349()));

			// Pose and flag are set again on every call while knocked down.
			player.method_5796(true);
			player.method_18380(class_4050.field_18079); 
            
            //check if time's up and kill them
			if (KnockdownState.hasExpired(player)) {
				// The state is cleared before the kill so the player does not die still flagged as
				// knocked down.
				KnockdownState.setKnockedDown(player, false, 0);
				player.method_6016(class_1294.field_5909);
				player.method_6016(class_1294.field_38092);
				player.method_5796(false);
                
                //reset experience
				player.method_14252(0);
				player.method_14228(0);

                //sync timeout to all tracking players
                 KnockdownSyncPacket.sendToTracking(player);

                //kill the player
				player.method_6033(0.0F);
				player.method_6078(player.method_48923().method_48830());
			}
        }
    }
}
