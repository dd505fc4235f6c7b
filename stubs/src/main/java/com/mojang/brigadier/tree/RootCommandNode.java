// Stand-in for Brigadier's RootCommandNode: the top of the tree.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(source -> true, null);
    }

    @Override public String getName() { return ""; }
    @Override public Object parse(String word) { return null; }
}
