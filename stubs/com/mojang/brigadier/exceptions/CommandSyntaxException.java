package com.mojang.brigadier.exceptions;

/** Stand-in for Brigadier's CommandSyntaxException (see README): bad command input, with where it went wrong. */
public class CommandSyntaxException extends Exception {

    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    public int getCursor() { return cursor; }

    /** The message, then the input up to where it failed, as the game shows it. */
    @Override
    public String getMessage() {
        return input == null ? super.getMessage()
                : super.getMessage() + " at position " + cursor + ": " + input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]";
    }
}
