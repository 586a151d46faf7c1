/*
 * Places the popup just under the icon, centred on it horizontally, unless that would run past the
 * bottom of the screen.
 */
package com.samsung.android.jamutilities.helper.position;

import android.graphics.Point;

public final class BelowStrategy extends PositionStrategy {

    public BelowStrategy(Point screenSize) {
        super(screenSize);
    }

    @Override
    public Point resolvePosition(IconBounds iconBounds, Point popupSize) {
        final int margin = 50;
        // For example, icon top 100, height 80 and a popup 300 tall give 580, which must not
        // exceed screenSize.y; y then becomes 180.
        if ((iconBounds.top+iconBounds.height+popupSize.y+100) > screenSize.y)
            return NOT_FOUND;
        // The centred x is clamped to at least 50, so a wide popup near the left edge starts at
        // the margin.
        return new Point(Math.max(margin, iconBounds.left+iconBounds.width/2-popupSize.x/2),
                iconBounds.top+iconBounds.height);             
    }

}
