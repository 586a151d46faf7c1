/*
 * Shows a two-state setting as a CheckBox whose button graphic is drawn by a separate ImageView
 * overlay instead of by CompoundButton, and exposes the state as "1.0" or "0.0". The overlay
 * receives the checkbox's measure, layout, scroll, drawable state, hotspot and invalidations, so
 * its graphic follows the checkbox. onDraw draws it on the start side, after the superclass has
 * drawn, and compound padding leaves room for it beside the text.
 */
package com.talrivel.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.samsung.android.jamutilities.logging.JamLog;

/**
 * A control for displaying binary settings. Essentially a wrapper for
 * {@link android.widget.CheckBox} with the added functionality of dynamically
 * assigning a background (button graphic) and providing a textual representation
 * of setting state in range [0, 1].
 */
public class SCheckBox extends android.widget.CheckBox
	implements ValueWidget {

// FIELDS

	private Drawable buttonDrawable;
	/**
	 * Final and set only after the superclass constructor returns, so overridden methods called
	 * from that constructor see null.
	 */
	private final ImageView overlayView;
	private CompoundButton.OnCheckedChangeListener checkedListener =
		new CheckBoxCheckedListener(this);
	/**
	 * The entry part of the view's id resource name, the text after "/". Outside edit mode the
	 * view must have an id, since getResourceName throws for one that does not exist.
	 */
	private final String resourceName;
	ValueChangeListener changeListener;

// CONSTRUCTORS

	public SCheckBox(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SCheckBox(final Context context, final AttributeSet attrs, final int defStyle) {
		this(context, attrs, defStyle, 0);
	}

	public SCheckBox(final Context context, final AttributeSet attrs, final int defStyle, int defStyleRes) {

		super(context, attrs, defStyle, defStyleRes);

		if (!isInEditMode())
			resourceName = getResources().getResourceName(getId()).split("/")[1];
		else resourceName = null;

		overlayView = new ImageView(context, attrs, defStyle, defStyleRes);

		// buttonDrawable holds any drawable passed through the overridden setter during superclass
		// construction. The superclass's own copy is removed so that only the overlay draws it.
		super.setButtonDrawable(null);
		setButtonDrawable(buttonDrawable);
		setOnCheckedChangeListener(checkedListener);

		changeListener = null;
	}

// PRIVATE AND PROTECTED METHODS

	private boolean isRtl() {
		return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

// PUBLIC AND OVERRIDDEN METHODS

	/**
	 * Defines your custom formatting of value string representation.
	 *
	 * @return {@link String} representation of the specified value
     */
	public String formatValue(boolean value) {
		// The textual state reported by getValue; setValue treats only the parsed value 1.0 as
		// checked.
		return value ? "1.0" : "0.0";
	}

	@Override
	public void drawableHotspotChanged(float x, float y) {
		super.drawableHotspotChanged(x, y);

		// The hotspot is shifted into the overlay's visible rectangle before being forwarded, and
		// only that area is redrawn.
		Rect bounds = new Rect();
		overlayView.getLocalVisibleRect(bounds);
		x -= bounds.left;
		y -= bounds.top;
		overlayView.drawableHotspotChanged(x, y);
		invalidate(bounds);
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		// Keeps the overlay's graphic in the same checked or pressed state as the checkbox.
		overlayView.setImageState(getDrawableState(), false);
		jumpDrawablesToCurrentState();
	}

	@Override
	public int getCompoundPaddingLeft() {
		final int padding = super.getCompoundPaddingLeft();
		// The overlay width is added on the left in left-to-right layouts and on the right in
		// right-to-left ones, keeping text clear of the graphic.
		return !isRtl() ? padding + overlayView.getWidth() : padding;
	}

	@Override
	public int getCompoundPaddingRight() {
		final int padding = super.getCompoundPaddingRight();
		return isRtl() ? padding + overlayView.getWidth() : padding;
	}

	@Override
	public String getName() {
		return resourceName;
	}

	@Override
	public String getValue() {
		return formatValue(isChecked());
	}

	@Override
	public void invalidateDrawable(Drawable drawable) {
		super.invalidateDrawable(drawable);
		overlayView.invalidateDrawable(drawable);

		Rect bounds = new Rect();
		overlayView.getLocalVisibleRect(bounds);
		invalidate(bounds);
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		overlayView.jumpDrawablesToCurrentState();

		Rect bounds = new Rect();
		overlayView.getLocalVisibleRect(bounds);
		invalidate(bounds);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Confines the background's hotspot to the rectangle the overlay occupies.
		if (buttonDrawable != null) {
			// Compute vertical placement
			final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			final int height = overlayView.getHeight();
			final int width = overlayView.getWidth();
			int top = 0;

			// Top is the default. For example, in a 100 px tall view with a 40 px overlay,
			// CENTER_VERTICAL puts it at 30 to 70 and BOTTOM at 60 to 100.
			switch (verticalGravity) {
				case Gravity.BOTTOM:
					top = getHeight() - height;
					break;

				case Gravity.CENTER_VERTICAL:
					top = (getHeight() - height) / 2;
					break;
			}

			final int bottom = top + height;

			// Compute horizontal placement
			final int left = isRtl() ? getWidth() - width : 0;
			// In right-to-left layouts the overlay sits against the right edge.
			final int right = isRtl() ? getWidth() : width;

			final Drawable background = getBackground();

			if (background != null) background.setHotspotBounds(left, top, right, bottom);
		}

		super.onDraw(canvas);

		if (buttonDrawable != null) {
			int scrollX = getScrollX();
			int scrollY = getScrollY();
			// The canvas is shifted by the scroll before the overlay draws and restored after.
			if (scrollX == 0 && scrollY == 0) {
				overlayView.draw(canvas);
			} else {
				canvas.translate(scrollX, scrollY);
				overlayView.draw(canvas);
				canvas.translate(-scrollX, -scrollY);
			}
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The overlay gets the same bounds as the checkbox.
		overlayView.layout(left, top, right, bottom);
	}

	@Override
	public void onMeasure(int wSpec, int hSpec) {
		super.onMeasure(wSpec, hSpec);
		overlayView.measure(wSpec, hSpec);
	}

	@Override
	public void onScrollChanged(int horizontal, int vertical, int oldHor, int oldVert) {
		super.onScrollChanged(horizontal, vertical, oldHor, oldVert);
		if (horizontal != oldHor || vertical != oldVert) {
			overlayView.scrollTo(horizontal, vertical);
			invalidate();
		}
	}

	@Override
	protected void onSizeChanged(int wNew, int hNew, int wOld, int hOld) {
		super.onSizeChanged(wNew, hNew, wOld, hOld);
		// A changed size triggers a new layout, which also re-lays out the overlay.
		if (wNew != wOld || hNew != hOld) requestLayout();
	}

	@Override
	public void setButtonDrawable(Drawable d) {
		buttonDrawable = d;
		// The null check covers calls made before overlayView is assigned.
		if (overlayView != null) {
			overlayView.setImageDrawable(d);
			drawableStateChanged();
		}
		// Invalidations from the drawable come to this view, which forwards them to the overlay.
		if (d != null) d.setCallback(this);
	}

	@Override
	public void setChangeValueListener (ValueChangeListener listener) {
		changeListener = listener;
	}

	/**
	 * Accepts and interprets value strings, in return updating visual representation
	 * in accordance with the input.
	 *
	 * @param newValue {@link String} value to be interpreted and displayed
     */
	@Override
	public void setValue(String newValue) {

		// Non-numeric text throws NumberFormatException; any value other than exactly 1.0, such as
		// 0.5, unchecks the box.
		final float value = Float.valueOf(newValue);
		setChecked(value == 1.0F);
		JamLog.logDebug("mySuperTag", "setValue1 " + newValue);
	}
}
