// Stand-in for Brigadier's LiteralCommandNode: matches one fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Predicate<S> requirement, Command<S> command) {
        super(requirement, command);
        this.literal = literal;
    }

    @Override public String getName() { return literal; }

    @Override
    public Object parse(String word) throws CommandSyntaxException {
        // Matches the whole word; Brigadier's reads the literal from a StringReader.
        if (!literal.equals(word)) throw new CommandSyntaxException("Expected '" + literal + "', found '" + word + "'");
        return word;
    }
}
