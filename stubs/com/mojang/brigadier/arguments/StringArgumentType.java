/*
 * Only word() here; Brigadier also has string() and greedyString().
 */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

/** Stand-in for Brigadier's StringArgumentType (see README): the single-word form. */
public class StringArgumentType implements ArgumentType<String> {

    public static StringArgumentType word() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) { return reader.readUnquotedString(); }
}
