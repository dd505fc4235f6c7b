// Stand-in for Brigadier's CommandSyntaxException: input the command tree refuses, with why.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message, null, false, false);
    }
}
