/*
 * Children are built only in build(), so later edits to a child builder still count; Brigadier's
 * then() builds the child at once.
 */
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Stand-in for Brigadier's ArgumentBuilder (see README): builds a node with children. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {

    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    protected abstract CommandNode<S> newNode(Predicate<S> requirement, Command<S> command);

    public CommandNode<S> build() {
        CommandNode<S> node = newNode(requirement, command);
        arguments.forEach(a -> node.addChild(a.build()));
        return node;
    }
}
