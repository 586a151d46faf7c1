/*
 * A checkable list cell that shows a pattern's title, a progress bar and a queue indicator.
 * onFinishInflate looks up the child views by id, so the inflated layout must hold them before any
 * setter is used; only the progress bar and title are asserted non-null. The checked flag adds
 * state_checked to the drawable state, so selectors can style checked cells. setIdle, setPlaying,
 * setLooped and setQueued switch the status icon's image level, and only the queued state shows
 * the queue number.
 */
package com.samsung.audiosuite.bassguitar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.jamutilities.logging.JamLog;
import com.samsung.audiosuite.bassguitar.R;

import junit.framework.Assert;

public class PatternView extends RelativeLayout implements Checkable {
	private static final String TAG = "PatternView";
	
	private static final int[] STATE_CHECKABLE = { android.R.attr.state_checked };
	private volatile boolean mChecked = false;
	
	public ProgressBar mProgressBar;
	private TextView mTitle;
	private ImageView mQueueStatusIcon;
	private TextView mQueuePosition;

	public PatternView(Context context) {
		super(context);
	}
	
	public PatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean isChecked() {
		return mChecked;
	}
	
	@Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one spare slot so that state_checked can be merged into the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
        	mergeDrawableStates(drawableState, STATE_CHECKABLE);
        }
        return drawableState;
	}
	
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onFinishInflate() {
		JamLog.logVerbose(TAG, "onFinishInflate");
		mProgressBar = (ProgressBar)findViewById(R.id.pattern_progress);
		mTitle = (TextView)findViewById(R.id.pattern_title);
		mQueueStatusIcon = (ImageView)findViewById(R.id.pattern_queue_status_icon);
		mQueuePosition = (TextView)findViewById(R.id.pattern_queue_position);
		
		Assert.assertNotNull(mProgressBar);
		Assert.assertNotNull(mTitle);
	}
	
	@Override
	public void setChecked(boolean checked) {
		if (mChecked != checked) {
			mChecked = checked;
			// Rebuilds the drawable state so the background shows the new checked value; nothing
			// happens when the value is unchanged.
			refreshDrawableState();
		}
	}

	public void setIdle() {
		mQueueStatusIcon.setVisibility(INVISIBLE);
		mQueuePosition.setVisibility(INVISIBLE);
	}

	public void setLooped() {
		// Image levels pick the icon from one drawable: 0 for queued, 1 for playing and 2 for
		// looped.
		mQueueStatusIcon.setImageLevel(2);
		mQueueStatusIcon.setVisibility(VISIBLE);
		mQueuePosition.setVisibility(INVISIBLE);
	}

	public void setPlaying() {
		mQueueStatusIcon.setImageLevel(1);
		mQueueStatusIcon.setVisibility(VISIBLE);
		mQueuePosition.setVisibility(INVISIBLE);
	}

	public void setProgress(float ratio) {
		// A ratio of exactly 1.0 resets the bar to 0 instead of filling it; otherwise the value is
		// truncated, so 0.257 with a max of 100 gives 25. An unchanged value is not set again.
		int progressValue = ratio == 1.0f ? 0 : (int)(ratio * mProgressBar.getMax());
		if (progressValue != mProgressBar.getProgress()) {
			mProgressBar.setProgress(progressValue);
		}
	}

	public void setQueued(int position) {
		mQueueStatusIcon.setImageLevel(0);
		mQueueStatusIcon.setVisibility(VISIBLE);
		mQueuePosition.setText(Integer.toString(position));
		mQueuePosition.setVisibility(VISIBLE);
	}

	public void setTitle(String title) {
		// Skips setText when the text is already equal; title must not be null, since equals is
		// called on it.
		if (!title.equals(mTitle.getText())) {
			mTitle.setText(title);
		}
	}
	
	@Override
    public void toggle() {
        setChecked(!mChecked);
	}
}
