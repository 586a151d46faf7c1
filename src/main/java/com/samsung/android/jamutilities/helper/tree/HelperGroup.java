/*
 * Base for help tree nodes that hold two lists: direct entries and child groups. collect flattens
 * the subtree depth first, putting this node's own entries before each child's entries, in the
 * order the children were added.
 */
package com.samsung.android.jamutilities.helper.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

abstract class HelperGroup implements Collectable {
    private LinkedList items;
    private ArrayList childGroups;

    HelperGroup() {
        items = new LinkedList();
        childGroups = new ArrayList();
    }

    @Override
    public Collection collect() {
        // Each call builds a new list, so subclasses that append to the result leave the stored
        // lists unchanged.
        LinkedList collected = new LinkedList();
        collected.addAll(items);
        for (Collectable childGroup : (ArrayList<Collectable>) childGroups) {
            collected.addAll(childGroup.collect());
        }
        return collected;
    }

    protected void addChild(Collectable child) {
        childGroups.add(child);
    }

    protected void addItem(HelpItemViewProvider item) {
        items.add(item);
    }
}
