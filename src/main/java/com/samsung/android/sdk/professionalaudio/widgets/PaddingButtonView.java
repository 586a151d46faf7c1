/*
 * Image button that, on every draw, remaps its padding to the orientation and layout direction of
 * its grandparent LinearLayout. The first draw records the four paddings as they were set. Each
 * draw then writes them back, mirrored for a horizontal right-to-left parent or rotated for a
 * vertical one.
 */
package com.samsung.android.sdk.professionalaudio.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * this is auxiliary class for {@link ControlBar}  class
 */

public class PaddingButtonView extends ImageButton {
    /**
     * -1 means the value has not been captured yet.
     */
    private int paddingLeft = -1; //testing if Padding parameters were already captured
    private int paddingRight = -1;
    private int paddingTop = -1;
    private int paddingBottom = -1;

    public PaddingButtonView(Context context) {
        super(context);
    }

    public PaddingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaddingButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void captureOriginalPadding() {
        // Capture runs before applyOrientationPadding first overwrites the padding. Reading again
        // afterwards would pick up values that were already remapped.
        if (paddingBottom == -1 || paddingLeft == -1 || paddingRight == -1 || paddingTop == -1) {
            paddingLeft = super.getPaddingLeft();
            paddingRight = super.getPaddingRight();
            paddingTop = super.getPaddingTop();
            paddingBottom = super.getPaddingBottom();
        }
    }

    private void applyOrientationPadding() {
        // Any grandparent other than a LinearLayout leaves the padding unchanged.
        if (this.getParent().getParent() instanceof LinearLayout) {
            LinearLayout parentLayout = (LinearLayout) this.getParent().getParent();
            if (parentLayout.getOrientation() == LinearLayout.HORIZONTAL && parentLayout.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                super.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else if (parentLayout.getOrientation() == LinearLayout.HORIZONTAL) {
                super.setPadding(paddingRight, paddingTop, paddingLeft, paddingBottom);
            }
            if (parentLayout.getOrientation() == LinearLayout.VERTICAL && parentLayout.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                super.setPadding(paddingBottom, paddingRight, paddingTop, paddingLeft);
            } else if (parentLayout.getOrientation() == LinearLayout.VERTICAL) {
                // For example, captured left 4, top 1, right 2 and bottom 3 become left 3, top 4,
                // right 1 and bottom 2 here.
                super.setPadding(paddingBottom, paddingLeft, paddingTop, paddingRight);
            }
            this.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        captureOriginalPadding();
        applyOrientationPadding();
        super.onDraw(canvas);
    }
}
