/*
 * Here the first child whose subtree parses to a command wins, and among failures the error with
 * the farthest cursor is thrown. Brigadier's parse instead collects errors, tries every relevant
 * child and keeps the best result, and its execute throws a child's error only when exactly one
 * child failed.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Brigadier's CommandDispatcher (see README): parses input against the node tree
 * and runs the command it reaches. A literal matching the next word is tried alone; otherwise the
 * argument children are tried in order. A failed requirement hides a node.
 */
public class CommandDispatcher<S> {

    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.children.get(node.name);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = parse(root, new StringReader(input), source, new HashMap<>());
        return context.getCommand().run(context);
    }

    private CommandContext<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        for (CommandNode<S> child : relevantNodes(node, reader)) {
            if (!child.requirement.test(source)) continue;
            reader.setCursor(start);
            Map<String, Object> childArgs = new HashMap<>(args);
            try {
                if (child.type == null) {
                    reader.setCursor(start + child.name.length());
                } else {
                    childArgs.put(child.name, child.type.parse(reader));
                }
                if (reader.canRead()) {
                    if (reader.peek() != ' ') throw reader.error("Incorrect argument for command");
                    reader.skip();
                    return parse(child, reader, source, childArgs);
                }
                if (child.command == null) throw reader.error("Unknown or incomplete command");
                return new CommandContext<>(source, childArgs, child.command);
            } catch (CommandSyntaxException e) {
                if (error == null || e.getCursor() > error.getCursor()) error = e;
            }
        }
        reader.setCursor(start);
        throw error != null ? error : reader.error("Unknown or incomplete command");
    }

    private List<CommandNode<S>> relevantNodes(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        String word = rest.contains(" ") ? rest.substring(0, rest.indexOf(' ')) : rest;
        CommandNode<S> literal = node.children.get(word);
        if (literal != null && literal.type == null) return List.of(literal);
        return node.children.values().stream().filter(c -> c.type != null).toList();
    }
}
