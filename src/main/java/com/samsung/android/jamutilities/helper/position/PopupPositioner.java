package com.samsung.android.jamutilities.helper.position;

import android.graphics.Point;

import com.samsung.android.jamutilities.logging.JamLog;

import java.util.ArrayList;
import java.util.List;

/** Calculates position for anchored popup window.
 * Currently it strives for the following positions (in priority order):
 *   1. below icon;
 *   2. above icon;
 *   3. to the right of icon;
 *   4. to the left of icon;
 *   5: in the center of screen
 *   6. anywhere (at left top corner, see FALLBACK_POSITION)
 */
public class PopupPositioner {
    private static final String TAG = PopupPositioner.class.getSimpleName();

    private static final Point FALLBACK_POSITION = new Point(0, 0);

    /**
     * Strategies are held in the priority order given in the class comment, and the first one that
     * returns a position wins.
     */
    private final List strategies = new ArrayList<>();

    public PopupPositioner(Point screenSize) {
        strategies.add(new BelowStrategy(screenSize));
        strategies.add(new AboveStrategy(screenSize));
        strategies.add(new RightStrategy(screenSize));
        strategies.add(new LeftStrategy(screenSize));
        strategies.add(new CenterStrategy(screenSize));
    }

    /**
     * Returns the first position that is not NOT_FOUND. If every strategy reports NOT_FOUND, it
     * returns FALLBACK_POSITION.
     */
    public Point resolvePosition(IconBounds iconBounds, Point popupSize) {
        JamLog.logDebug(TAG, "Resolving position for icon: ("+iconBounds.left+", "+iconBounds.top+", "
                +iconBounds.width+", "+iconBounds.height+"), popupSize: ("+popupSize.x+", "+popupSize.y+")");
        Point position = null;

        for (Object i: strategies) {
            PositionStrategy strategy = (PositionStrategy) i;
            position = strategy.resolvePosition(iconBounds, popupSize);
            JamLog.logDebug(TAG, "Trying position strategy: "+strategy.getClass().getSimpleName()+" ... "+(PositionStrategy.NOT_FOUND == position ? "FAILED" : "OK!"));
            // This compares by reference: a strategy signals failure by returning the shared
            // NOT_FOUND instance itself, not a point with equal coordinates.
            if (PositionStrategy.NOT_FOUND != position)
                break;
        }
        if (PositionStrategy.NOT_FOUND == position) {
            JamLog.logDebug(TAG, "Using fallback strategy");
            // Callers receive the shared FALLBACK_POSITION instance itself.
            position = FALLBACK_POSITION;
        }
        
        JamLog.logDebug(TAG, "Final position: ("+position.x+", "+position.y+")");
        return position;
    }
}
