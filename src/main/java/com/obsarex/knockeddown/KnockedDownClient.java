/*
 * Client entry point; its only work is calling ClientPacketHandler.register when the client mod
 * loads.
 */
package com.obsarex.knockeddown;

import com.obsarex.knockeddown.network.ClientPacketHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

//client side init (:
@Environment(EnvType.CLIENT)
public class KnockedDownClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ClientPacketHandler.register();
	}
}
