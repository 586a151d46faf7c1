/*
 * Base for the placement rules: each subclass keeps the screen size and maps icon bounds and a
 * popup size to a top-left point, or to NOT_FOUND.
 */
package com.samsung.android.jamutilities.helper.position;

import android.graphics.Point;

public abstract class PositionStrategy {

    /**
     * Shared sentinel that PopupPositioner compares by reference, so a subclass must return this
     * very instance, not an equal Point.
     */
    protected final static Point NOT_FOUND = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);

    protected final Point screenSize;

    public PositionStrategy(Point screenSize) {
        this.screenSize = screenSize;
    }

    public abstract Point resolvePosition(IconBounds iconBounds, Point popupSize);
}
