/*
 * Lists the tag names a help XML may use and, for each one, the child tag names that may nest
 * inside it.
 */
package com.samsung.android.jamutilities.helper.tree;

import java.util.Arrays;
import java.util.Collection;

enum ElementType {
    HelpScreen("Widget", "Menu", "FloatingControler"),
    Widget("Widget"),
    Menu("Item"),
    Item("Item"),
    FloatingControler;
    public final String tagName;
    private Collection allowedChildren;

    ElementType(String... children) {
        this.allowedChildren = Arrays.asList(children);
        tagName = this.name();
    }

    public boolean allowsChild(String child) {
        // FloatingControler is built with no names, so its empty list rejects every child.
        return allowedChildren != null && allowedChildren.contains(child);
    }
}
