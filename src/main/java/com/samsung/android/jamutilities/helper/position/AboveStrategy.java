/*
 * Places the popup just above the icon, centred on it horizontally, or returns NOT_FOUND when
 * there is too little room above it.
 */
package com.samsung.android.jamutilities.helper.position;

import android.graphics.Point;

public final class AboveStrategy extends PositionStrategy {

    public AboveStrategy(Point screenSize) {
        super(screenSize);
    }
    
    @Override
    public Point resolvePosition(IconBounds iconBounds, Point popupSize) {
        final int margin = 50;
        // The popup needs its height plus 100 more pixels above the icon. For example, top 600 and
        // popup height 300 give 200, which is not below the 50 margin, so y becomes 300.
        if ((iconBounds.top - popupSize.y - 100) < margin)
            return NOT_FOUND;
        return new Point(Math.max(margin, iconBounds.left+iconBounds.width/2-popupSize.x/2), 
                iconBounds.top-popupSize.y);             
    }

}
