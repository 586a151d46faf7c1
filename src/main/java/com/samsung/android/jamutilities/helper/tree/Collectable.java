/*
 * Lets a help tree node flatten itself into one collection of entries.
 */
package com.samsung.android.jamutilities.helper.tree;

import java.util.Collection;

public interface Collectable {
    public Collection collect();
}
