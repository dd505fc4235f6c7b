// Stand-in for Brigadier's CommandNode: a node of the command tree, with its children, the
// requirement a source must meet to see it, and the command it runs.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final List<CommandNode<S>> children = new ArrayList<>();
    private final Predicate<S> requirement;
    private final Command<S> command;

    protected CommandNode(Predicate<S> requirement, Command<S> command) {
        this.requirement = requirement;
        this.command = command;
    }

    public abstract String getName();

    /** The value this node takes from one word: the word itself for a literal, else the parsed argument. */
    public abstract Object parse(String word) throws CommandSyntaxException;

    public void addChild(CommandNode<S> child) { children.add(child); }
    public List<CommandNode<S>> getChildren() { return children; }
    public boolean canUse(S source) { return requirement.test(source); }
    public Command<S> getCommand() { return command; }
}
