/*
 * Registers /revive, which lets a knocked-down player get up on their own through
 * KnockdownHandler.reviveSelf. Non-player sources and players who are not down get an error and a
 * result of 0, and a revive returns 1.
 */
package com.obsarex.knockeddown.command;

import com.obsarex.knockeddown.handler.KnockdownHandler;
import com.obsarex.knockeddown.state.KnockdownState;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class ReviveCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("revive")
                .requires(source -> source.method_9259(2) || source.method_43737())
                .executes(ReviveCommand::execute)
        );
    }

    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        // A source can pass requires through method_9259(2) without being a player, and
        // method_44023 below needs a player.
        if (!source.method_43737()) {
            source.method_9213(class_2561.method_43470("This command can only be used by a player"));
            return 0;
        }

        class_3222 player = source.method_44023();
        
        if (!KnockdownState.isKnockedDown(player)) {
            source.method_9213(class_2561.method_43470("You are not knocked down!"));
            return 0;
        }

        KnockdownHandler.reviveSelf(player);
        source.method_9226(() -> class_2561.method_43470("You have been revived!"), false);
        
        return 1;
    }
}
