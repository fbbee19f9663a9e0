// Stand-in for Brigadier's CommandDispatcher: runs a registered literal whose requirement the source meets.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> commands = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) { commands.put(command.literal, command); }

    public int execute(String input, S source) {
        // The input must equal one registered literal, unlike Brigadier, which parses argument
        // nodes and throws CommandSyntaxException.
        LiteralArgumentBuilder<S> command = commands.get(input.trim());
        if (command == null || command.command == null || !command.requirement.test(source)) throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        return command.command.run(new CommandContext<>(source));
    }
}
