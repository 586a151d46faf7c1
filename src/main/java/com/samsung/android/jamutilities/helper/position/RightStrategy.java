/*
 * Places the popup 50 pixels past the icon's right edge, centred on it vertically, when the room
 * check passes.
 */
package com.samsung.android.jamutilities.helper.position;

import android.graphics.Point;

public final class RightStrategy extends PositionStrategy {

    public RightStrategy(Point screenSize) {
        super(screenSize);
    }

    @Override
    public Point resolvePosition(IconBounds iconBounds, Point popupSize) {
        final int margin = 50;
        // For example, left 700, width 100 and a popup 200 wide give 1100; on a screen 1080 wide
        // that is too far, so NOT_FOUND is returned.
        if ((iconBounds.left+iconBounds.width+100+popupSize.x) > screenSize.x)
            return NOT_FOUND;
        int top = iconBounds.top+iconBounds.height/2-popupSize.y/2;
        return new Point(iconBounds.left+iconBounds.width+margin, top);
    }

}
