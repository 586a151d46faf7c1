/*
 * Places the popup to the left of the icon, centred on it vertically, when the room check passes.
 */
package com.samsung.android.jamutilities.helper.position;

import android.graphics.Point;

public final class LeftStrategy extends PositionStrategy {

    public LeftStrategy(Point screenSize) {
        super(screenSize);
    }

    @Override
    public Point resolvePosition(IconBounds iconBounds, Point popupSize) {
        final int margin = 50;
        // For example, left 600, width 100 and a popup 300 wide give 150, which is not below 50,
        // so x becomes max(50, 250) = 250.
        if ((iconBounds.left-iconBounds.width-50-popupSize.x) < margin)
            return NOT_FOUND;
        return new Point(Math.max(margin, iconBounds.left-popupSize.x-margin), iconBounds.top+iconBounds.height/2-popupSize.y/2);
    }

}
