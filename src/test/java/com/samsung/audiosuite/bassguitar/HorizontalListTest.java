/*
 * Lays out a HorizontalList with ten adapter items in a 700 px wide frame and checks both its
 * sizing and its scrolling. Each item is sized to a seventh of the list's width. scrollByItems
 * moves the inner R.id.list_root row by whole items and is clamped so it never scrolls before the
 * first item or past the last one.
 */
package com.samsung.audiosuite.bassguitar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListTest {

    @Test
    public void itemsTakeASeventhOfTheWidthAndScrollingStopsAtBothEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalList list = new HorizontalList(activity, Robolectric.buildAttributeSet().build());
        String[] items = new String[10];
        for (int i = 0; i < items.length; i++) {
            items[i] = "Pattern " + i;
        }
        // Each item view gets a zero width, so any width it ends with after layout was set by the
        // list.
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
                return view;
            }
        });
        FrameLayout screen = new FrameLayout(activity);
        screen.addView(list, new FrameLayout.LayoutParams(700, 80));
        activity.setContentView(screen);
        // Runs the pending layout passes on the main looper so the child widths and scroll offsets
        // can be read.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout root = (LinearLayout) list.findViewById(R.id.list_root);
        assertEquals(10, root.getChildCount());
        // 700 px divided by 7 gives 100 px for each item.
        assertEquals(100, root.getChildAt(9).getWidth());
        assertEquals("Pattern 3", ((TextView) root.getChildAt(3)).getText().toString());

        // Already at the start, so scrolling back one item stays at 0.
        list.scrollByItems(-1);
        assertEquals(0, root.getScrollX());
        for (int i = 0; i < 5; i++) {
            // Five steps would reach 500, but the offset stops at the 300 noted below.
            list.scrollByItems(1);
        }
        // ten items of 100 px in 700 px: the last one shows at 300
        assertEquals(300, root.getScrollX());
        list.scrollByItems(-1);
        // One item back from the end is 300 − 100 = 200.
        assertEquals(200, root.getScrollX());
    }
}
