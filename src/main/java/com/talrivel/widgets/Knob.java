package com.talrivel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.sec.jamutilities.widget.DragProgress;

/**
 * Custom {@link AbstractProgressingWidget} that mimics the behavior of an analog knob.
 *
 * @see AbstractProgressingWidget
 */
public class Knob extends AbstractProgressingWidget {

// FIELDS

	boolean dragging = false;
	// Runs after the superclass constructor has read using_value_toast: a value toast hides itself
	// after each gesture.
	boolean autoHide = usingValueToast;
	long hideStartTime = -1;

	final Runnable hideRunnable = new KnobHideTask(this);

	private DragProgress.OnDragProgressChangeListener dragListener
			= new KnobDragListener(this);

// CONSTRUCTORS

	public Knob(final Context context, final AttributeSet attrs) {

		super(context, attrs);

		((DragProgress) progressBar).setOnDragProgressChangeListener(dragListener);
		// The validator depends on the range. For example, max 1000 gives create(2, 1f) and max
		// 100 gives create(1, 4f).
		final double rawCoeff = progressBar.getMax() / 400d;
		if (rawCoeff > 1) {
			((DragProgress) progressBar).setMoveValidator(
				DragProgress.MoveValidatorFactory.create(
					(int) rawCoeff, 1f));
		} else {
			((DragProgress) progressBar).setMoveValidator(
				DragProgress.MoveValidatorFactory.create(1, (float) (1 / rawCoeff)));
		}
	}

// PRIVATE AND PROTECTED METHODS

	final void showControls() {
		// Cancels a pending hide and any running fade so the value stays fully shown.
		valueView.removeCallbacks(hideRunnable);
		valueView.animate().cancel();
		valueView.setAlpha(1.0f);
		valueView.setVisibility(View.VISIBLE);
	}

// OVERRIDDEN METHODS

	@Override
	View createView(Context context) {
		final LayoutInflater inflater =
			(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		return inflater.inflate(R.layout.knob, this, true);
	}

	public void setControlView(View v) {
		((DragProgress) progressBar).setControllView(v);
	}
}
