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

    /** An event of two fingers, ids 0 and 1; for the second finger's down and up pass its index 1. */
    public static boolean send2(View view, int action, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] points = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0,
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
