/*
 * Server side setup: registers the sync packet and loads the config, then hooks damage, entity
 * use, command registration and the end of each world tick. Each hook hands off to
 * KnockdownHandler or ReviveCommand, which read and change the knockdown state kept in
 * KnockdownState.
 */
package com.obsarex.knockeddown;

import com.obsarex.knockeddown.command.ReviveCommand;
import com.obsarex.knockeddown.config.KnockedDownConfig;
import com.obsarex.knockeddown.handler.KnockdownHandler;
import com.obsarex.knockeddown.network.KnockdownSyncPacket;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KnockedDown implements ModInitializer {
	public static final String MOD_ID = "knockeddown"; //the mods name!
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Knocked Down!");

		// This has to be registered before any KnockdownSyncPacket is sent, and the handler sends
		// one when a player goes down, is revived or times out.
		PayloadTypeRegistry.playS2C().register(KnockdownSyncPacket.ID, KnockdownSyncPacket.CODEC);

		//load config on startup
		KnockedDownConfig.load();

		//when players take damage
		ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
			// Returning false cancels the hit. The handler does that for a player who is already
			// down, or for a lethal hit that it turns into a knockdown.
			return KnockdownHandler.onDamage(entity, source, amount);
		});

		//the player interacting with another players
		UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
			if (entity instanceof class_1657 targetPlayer) {
				// This is true only when a sneaking, empty-handed player uses a downed target,
				// which gives field_5812. Anything else falls through to field_5811.
				if (KnockdownHandler.onPlayerInteract(player, targetPlayer, hand)) {
					return class_1269.field_5812;
				}
			}
			return class_1269.field_5811;
		});

		//registering commands!!!!
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			ReviveCommand.register(dispatcher, registryAccess, environment);
		});

		//countdown for knocked down players, every tick
		ServerTickEvents.END_WORLD_TICK.register(world -> {
			// method_18456 gives this world's players, so each player's timer moves once per tick
			// of the world they are in.
			for (class_3222 player : world.method_18456()) {
				KnockdownHandler.tick(player);
			}
		});

		LOGGER.info("Knocked Down! initialized successfully");
	}
}
