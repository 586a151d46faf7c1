/*
 * Turns drag offsets into whole steps. Offsets on the dominant axis are summed, and each time the
 * sum crosses a multiple of stepDistance, progress moves by stepSize per step crossed.
 */
package com.sec.jamutilities.widget;

final class DragStepListener implements DragProgress.MoveValidator {

    final int stepSize;
    final float stepDistance;
    int stepIndex;
    float accumulated;

    DragStepListener(float distance, int step) {
        stepDistance = distance;
        stepSize = step;

        accumulated = 0;
    }

    @Override
    public void reset() {
        accumulated = 0;
        stepIndex = 0;
    }

    @Override
    public void validate(float dx, float dy, DragProgress dp) {

        float absdx = Math.abs(dx);
        float absdy = Math.abs(-dy);

        // The dominant axis drives the value; dragging upwards counts as positive.
        if (absdx > absdy) {
            accumulated += dx;
        } else {
            accumulated -= dy;
        }

        // The cast truncates toward zero: with stepDistance 20, a sum of 45 gives step 2 and a sum
        // of -15 gives step 0.
        int tmpStep = (int) (accumulated / stepDistance);

        if (tmpStep != stepIndex) {
            dp.adjustProgress(stepSize * (tmpStep - stepIndex));
            stepIndex = tmpStep;
        }
    }
}
