package com.talrivel.widgets;

import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Test helper: a widget's attributes as a layout gives them, touches as a finger makes them. */
public final class Touch {

    private Touch() {
    }

    /** Key of the style attribute in {@link #attrs}. */
    public static final int STYLE = 0;

    /** Pairs of attribute id and value, e.g. android.R.attr.id, "@android:id/input". */
    public static AttributeSet attrs(Object... pairs) {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            if ((Integer) pairs[i] == STYLE) {
                builder.setStyleAttribute((String) pairs[i + 1]);
            } else {
                builder.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
            }
        }
        return builder.build();
    }

    public static boolean send(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /** A pointer's down or up action: index tells which of the event's fingers it is. */
    public static int pointer(int action, int index) {
        return action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    /** An event of the fingers with these ids, at x, y pairs in the order of the ids. */
    public static boolean send(View view, int action, int[] ids, float... xy) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent event = MotionEvent.obtain(now, now, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0,
                android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /** Down at (x, y), moves of at most 10 px to (x + dx, y + dy), up there. */
    public static void drag(View view, float x, float y, float dx, float dy) {
        send(view, MotionEvent.ACTION_DOWN, x, y);
        int steps = (int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dy)) / 10);
        for (int i = 1; i <= steps; i++) {
            send(view, MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps);
        }
        send(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    public static void tap(View view, float x, float y) {
        send(view, MotionEvent.ACTION_DOWN, x, y);
        send(view, MotionEvent.ACTION_UP, x, y);
    }

    /** A ValueChangeListener that writes down what it hears: values, and "finished". */
    public static class Heard extends ArrayList<String> implements ValueWidget.ValueChangeListener {
        public final List<ValueWidget> widgets = new ArrayList<ValueWidget>();

        @Override
        public void onChangeFinished() {
            add("finished");
        }

        @Override
        public void onValueChanged(ValueWidget widget, String value) {
            widgets.add(widget);
            add(value);
        }

        public String last() {
            return isEmpty() ? null : get(size() - 1);
        }
    }
}
