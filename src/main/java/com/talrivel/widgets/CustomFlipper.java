/*
 * Keeps four animation resource ids read from its styled attributes, each 0 when absent. Each time
 * the flipper is attached to a window, it looks for the nearest ancestor that holds both the
 * scroll_left and scroll_right views and wires them to PreviousClickListener and
 * NextClickListener.
 */
package com.talrivel.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

public class CustomFlipper extends ViewFlipper{

    int prevViewInAnim;
    int nextViewInAnim;
    int curViewToBackAnim;
    int curViewToForwardAnim;

    public CustomFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomFlipper, 0, 0);
        try {
            prevViewInAnim = a.getResourceId(R.styleable.CustomFlipper_prev_view_in_anim, 0);
            nextViewInAnim = a.getResourceId(R.styleable.CustomFlipper_next_view_in_anim, 0);
            curViewToBackAnim = a.getResourceId(R.styleable.CustomFlipper_cur_view_to_back_anim, 0);
            curViewToForwardAnim = a.getResourceId(R.styleable.CustomFlipper_cur_view_to_forward_anim, 0);
        } finally {
            a.recycle();
        }
    }

    // Walks up the view hierarchy until both scroll buttons are found; if even the root lacks
    // one, neither is wired.
    private void attachScrollButtons() {
        View left = null;
        View right = null;
        View parent = this;
        // findViewById searches each ancestor's whole subtree, so the buttons may sit beside this
        // flipper or further off rather than inside it.
        do {
            parent = (View) parent.getParent();
            left = parent.findViewById(R.id.scroll_left);
            right = parent.findViewById(R.id.scroll_right);
        } while ((left == null || right == null) && parent.getParent() instanceof View);
        if (left == null || right == null) {
            return;
        }

        left.setOnClickListener(new PreviousClickListener(this));
        right.setOnClickListener(new NextClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachScrollButtons();
    }

}
