/*
 * Checks where PopupPositioner places a popup next to a 50x50 icon on a 1000x1000 screen: below or
 * above and centred on the icon, else to its right or left, else centred on the screen, keeping a
 * 50 px margin.
 */
package com.samsung.android.jamutilities.helper.position;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupPositionerTest {

    /**
     * Builds a 50x50 icon at the given top-left corner and returns the popup's top-left position.
     */
    private static Point place(int left, int top, int popupWidth, int popupHeight) {
        IconBounds icon = new IconBounds();
        icon.left = left;
        icon.top = top;
        icon.width = 50;
        icon.height = 50;
        return new PopupPositioner(new Point(1000, 1000)).resolvePosition(icon, new Point(popupWidth, popupHeight));
    }

    @Test
    public void belowThenAboveCentredOnTheIcon() {
        // Below: x is the icon centre 425 minus half the 200 width, 325, and y is the icon bottom,
        // 150; at top 900 there is no room below, so y is 900 minus the 100 height, 800.
        assertEquals(new Point(325, 150), place(400, 100, 200, 100));
        assertEquals(new Point(325, 800), place(400, 900, 200, 100));
        // never left of the 50 px margin
        assertEquals(new Point(50, 150), place(0, 100, 200, 100));
    }

    @Test
    public void rightThenLeftBesideTheIconWhenTooTall() {
        // A 700 px popup fits neither below nor above; to the right x is the icon right edge 150
        // plus 50, 200, and y is the icon centre 525 minus 350, 175.
        assertEquals(new Point(200, 175), place(100, 500, 200, 700));
        // clear of the icon, 50 px to its left
        assertEquals(new Point(650, 175), place(900, 500, 200, 700));
    }

    @Test
    public void centreOfTheScreenWhenNothingElseFits() {
        // A 900x900 popup fits on no side, so it is centred: (1000 - 900) / 2 = 50 on each axis.
        assertEquals(new Point(50, 50), place(450, 450, 900, 900));
    }
}
