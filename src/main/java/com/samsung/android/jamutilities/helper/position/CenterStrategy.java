/*
 * Centres the popup on the screen without using the icon, and never returns NOT_FOUND.
 */
package com.samsung.android.jamutilities.helper.position;

import android.graphics.Point;

public final class CenterStrategy extends PositionStrategy {

    public CenterStrategy(Point screenSize) {
        super(screenSize);
    }

    @Override
    public Point resolvePosition(IconBounds iconBounds, Point popupSize) {
        // Integer halving: a screen 1080 wide and a popup 401 wide give x = 679 / 2 = 339.
        return new Point((screenSize.x-popupSize.x)/2, (screenSize.y-popupSize.y)/2);
    }
}
