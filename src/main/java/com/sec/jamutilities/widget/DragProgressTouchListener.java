/*
 * Turns touch events on a DragProgress into drag state. A down marks it dragging and notifies
 * onStartDrag. Each move passes the finger's offset since the previous event to the progress's
 * moveValidator. An up or cancel clears the state, notifies onStopDrag and resets the validator so
 * the next gesture counts from zero. The last position is kept between calls, so move offsets are
 * only meaningful after a down.
 */
package com.sec.jamutilities.widget;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class DragProgressTouchListener implements View.OnTouchListener {

    final DragProgress dragProgress;
    private float lastX;
    private float lastY;

    DragProgressTouchListener(DragProgress dp) {
        dragProgress = dp;
        lastX = 0f;
        lastY = 0f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                lastX = lastY = 0;
                dragProgress.dragging = false;
                dragProgress.setPressed(false);

                if (dragProgress.changeListener != null) {
                    dragProgress.changeListener.onStopDrag(dragProgress);
                }

                dragProgress.moveValidator.reset();
                break;
            case MotionEvent.ACTION_DOWN:
                dragProgress.dragging = true;
                lastX = event.getX();
                lastY = event.getY();

                if (dragProgress.changeListener != null) {
                    dragProgress.changeListener.onStartDrag(dragProgress);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                dragProgress.dragging = true;
                float x = event.getX();
                float y = event.getY();
                // The offset is measured from the previous event, not from the down point; moving
                // from x 10 to x 25 passes dx 15.
                dragProgress.moveValidator.validate(x - lastX, y - lastY, dragProgress);
                lastX = x;
                lastY = y;
                dragProgress.setPressed(true);
                Log.d("DRAGPROGRESS",String.format("dragprogresspar x %f y %f",lastX,lastY));
                break;
            }
            default:
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture's events.
        return true;
    }
}
