/*
 * Renders a horizontally scrollable 72-key piano keyboard covering MIDI notes 24 to 95 and turns
 * multi-touch input into note-on and note-off calls on a NoteMessageSender. The constructor builds
 * Key views inside a RelativeLayout, placing each key right of the previous white key and raising
 * the black keys above the white ones. Layout then sizes the keys, shifts black keys left by half
 * their width and fills an x-to-key TreeMap for hit testing. updateTouch resolves each pointer to
 * a key via getKeyAt and tracks fingers in two maps, touched and sounding. It caps sounding keys
 * at maxPolyphony and sounds held-back touches once room frees up.
 */
package com.talrivel.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;

import junit.framework.Assert;

import com.talrivel.widgets.music.Scale;

public class Keyboard extends HorizontalScrollView {

	/**
	 * Pitch classes of the black keys counted from C (C#, D#, F#, G#, A#), matched against a key
	 * index or note modulo 12.
	 */
	public static final HashSet blackSemitones = new HashSet(
		Arrays.asList(1, 3, 6, 8, 10));

	/**
	 * Indexed by pitch class 0 to 11, with C at 0, as used by Key.toString.
	 */
	public static final String[] noteNames = {
		"C", "C#/Db", "D", "D#/Eb", "E", "F",
		"F#/Gb", "G", "G#/Ab", "A", "A#/Bb", "B"
	};

	public static String tag = "com.talrivel.widgets.Keyboard";

// TYPES

	static enum KeyType {
		BLACK_KEY, LEFT_KEY, CENTER_KEY, RIGHT_KEY, FULL_KEY
	}

	/**
	 * {@link HashMap} &lt;{@link KeyType}, {@link Pair}&lt; {@link Drawable}>>
	 * of all keyDrawables.
	 */
	protected static Map keyDrawables;

	/**
	 * One piano key view whose pressed state is the set of fingers holding it, not View's own
	 * pressed flag, so several pointers can share a key and the note sounds once.
	 */
	protected class Key extends ImageView {

		protected int number;		// index 0-71
		protected int note;			// MIDI note values, 24 to 95

		private KeyType keyType;

		/**
		 * Insertion order decides which remaining finger release reports as the new holder.
		 */
		protected LinkedHashSet fingers;

		public Key(Context context, int number, int note) {
			super(context, null, R.style.key_style);
			this.number = number;
			this.note = note;
			fingers = new LinkedHashSet(6);

			Paint localPaint = new Paint();
			localPaint.setAlpha(255);
			localPaint.setAntiAlias(false);
			localPaint.setDither(false);
			localPaint.setFilterBitmap(false);
			localPaint.setStyle(Paint.Style.FILL);
			// The hardware layer is rebuilt by buildLayer once the key has a non-empty layout.
			setLayerType(View.LAYER_TYPE_HARDWARE, localPaint);
		}

		/**
		 * Update supplied Map object by adding unloaded key Drawables.
		 */
		private void loadKeyDrawables(KeyType key) {
			// Loads the default and pressed Drawable pair for a key type at most once into the
			// shared cache, which every Key reads through updateDrawable.
			if (keyDrawables.get(key) == null) {
				int defDrawableId = 0, pressedDrawableId = 0;

				switch (key) {
					case BLACK_KEY:
						defDrawableId = R.drawable.synth_key_black_def;
						pressedDrawableId = R.drawable.synth_key_black_pres;
						break;
					case LEFT_KEY:
						defDrawableId = R.drawable.synth_key_left_def;
						pressedDrawableId = R.drawable.synth_key_left_pres;
						break;
					case RIGHT_KEY:
						defDrawableId = R.drawable.synth_key_right_def;
						pressedDrawableId = R.drawable.synth_key_right_pres;
						break;
					case CENTER_KEY:
						defDrawableId = R.drawable.synth_key_center_def;
						pressedDrawableId = R.drawable.synth_key_center_pres;
						break;
					case FULL_KEY:
						defDrawableId = R.drawable.synth_key_full_def;
						pressedDrawableId = R.drawable.synth_key_full_pres;
						break;
					default:
						Assert.fail("Unrecognized keyType value");
						pressedDrawableId = 0;
						break;
				}

				Drawable defDrawable = getResources().getDrawable(defDrawableId);
				Drawable pressedDrawable = getResources().getDrawable(pressedDrawableId);
				Pair drawables = new Pair(defDrawable, pressedDrawable);
				keyDrawables.put(key, drawables);
			}
		}

		/**
		 * Requires keyType to be set and its pair loaded; the second Drawable of the pair is shown
		 * while any finger holds the key.
		 */
		private void updateDrawable() {
			final Pair drawables = (Pair) keyDrawables.get(keyType);

			if (this.isPressed()) setKeyDrawable((Drawable) drawables.second);
			else setKeyDrawable((Drawable) drawables.first);
		}

		private void setKeyDrawable(Drawable keyDrawable) {
			setScaleType(ScaleType.FIT_XY);
			setImageDrawable(keyDrawable);
		}

		/**
		 * Call to press key with the given finger. The note-on message is sent
		 * only if the key was not already pressed.
		 */
		public void press(int finger) {
			Log.d(tag, "press key");
			// The note-on goes out only on the change from no fingers to one; a second finger on
			// the same key just joins the set.
			if (!isPressed() && midiController != null) midiController.sendNoteOn(note);
			fingers.add(finger);
			updateDrawable();
		}

		public boolean isBlack() {
			// number and note give the same pitch class because the note offset of 24 is a
			// multiple of 12.
			return Keyboard.isBlackKey(number);
		}

		/**
		 * Release a key. Physical effect on key is triggered (via {@link NoteMessageSender})
		 * only if no more fingers hold the same key down.
		 *
		 * @param finger id of releasing finger
		 * @return id of another finger holding the same key down; -1 if none
		 */
		public int release(int finger) {
			assert fingers.contains(finger) : "Logic error: Key " + toString()
				+ " is not pressed when releasing!";
			// The finger is removed before the drawable and note-off are decided, so both see the
			// updated finger set.
			fingers.remove(finger);
			updateDrawable();

			if (!isPressed() && midiController != null) midiController.sendNoteOff(note);

			// Returns the oldest remaining finger, or -1 when this release silenced the key.
			return fingers.iterator().hasNext() ? (Integer) fingers.iterator().next() : -1;
		}

		public int getNote() {
			return note;
		}

		public int getNumber() {
			return number;
		}

		@Override
		public boolean isPressed() {
			// Overridden so updateDrawable, press and release all read pressed state from the
			// finger set.
			return !fingers.isEmpty();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
		}

		@Override
		public void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);

			// Key 0 clears the shared cache when its layout changes, so every key type is reloaded
			// at the new size as the remaining keys lay out.
			if (changed && this == keys[0]) {
				/*
				 * Size changed: drop the cached drawables so they are reloaded.
				 */
				keyDrawables.clear();
				Log.d(tag, "Layer type is: " + getLayerType());
			}

			final boolean exists =
				changed && (right > left) && (bottom > top);

			if (exists) {
				if (isBlack()) {
					loadKeyDrawables(KeyType.BLACK_KEY);
					setKeyType(KeyType.BLACK_KEY);

				} else {
					// Indices are clamped to 0 and 71, so an end key counts itself as its missing
					// neighbour; key 0 is white and thus sees no black key on its left.
					Key prevKey = keys[Math.max(getNumber() - 1, 0)];
					Key nextKey = keys[Math.min(getNumber() + 1, 71)];

					// For example D (black keys on both sides) gets CENTER_KEY, E and B get
					// RIGHT_KEY, C and F get LEFT_KEY; key 71, a B, gets RIGHT_KEY.
					if (prevKey.isBlack() && nextKey.isBlack()) {
						loadKeyDrawables(KeyType.CENTER_KEY);
						setKeyType(KeyType.CENTER_KEY);
					} else if (prevKey.isBlack()) {
						loadKeyDrawables(KeyType.RIGHT_KEY);
						setKeyType(KeyType.RIGHT_KEY);
					} else if (nextKey.isBlack()) {
						loadKeyDrawables(KeyType.LEFT_KEY);
						setKeyType(KeyType.LEFT_KEY);
					} else {
						loadKeyDrawables(KeyType.FULL_KEY);
						setKeyType(KeyType.FULL_KEY);
					}
				}

				buildLayer();
			}
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			final int wMode = MeasureSpec.getMode(widthMeasureSpec);
			float finalW = 0;

			if (wMode == MeasureSpec.UNSPECIFIED || wMode == MeasureSpec.AT_MOST) {
				// Key 0 takes an equal share of 42 white keys by integer division and records the
				// remainder once. For example, 1000 px gives 23 px and a remainder of 34.
				if (number == 0) {
					finalW = MeasureSpec.getSize(widthMeasureSpec) / 42;
					if (leftoverPixels == 0) leftoverPixels =
						MeasureSpec.getSize(widthMeasureSpec) - (int) finalW * 42;
				} else {
					// Relies on key 0 being measured first. While pixels remain, each key gets one
					// extra, but only white keys use one up, so in the example the next 34 white
					// keys get 24 px.
					finalW = keys[0].getMeasuredWidth();
					if (leftoverPixels > 0) {
						if (!isBlack()) leftoverPixels--;
						finalW += 1;
					}
				}
			} else finalW = MeasureSpec.getSize(widthMeasureSpec);

			float finalH;
			final int hMode = MeasureSpec.getMode(heightMeasureSpec);
			// Height is taken from the spec size whatever its mode.
			finalH = MeasureSpec.getSize(heightMeasureSpec);

			Log.d(tag, "Key " + toString() + " measured to " + finalW + ", " + finalH);

			setMeasuredDimension((int) finalW, (int) finalH);
		}

		public void setKeyType(KeyType kT) {
			keyType = kT;
			updateDrawable();
		}

		@Override
		public String toString() {
			// Octave numbering counts from note 12, so note 24 prints as C1 and note 60 as C4.
			return noteNames[(note - 12) % 12] + (note - 12) / 12;
		}
	}

// FIELDS

	private final int keyCount;
	private RelativeLayout keysContainer;

	private int defaultScrollX = 0;
	private boolean initialScrollPending = true;

	// Maps of "fingerId => Key"
	LinkedHashMap touchedKeysByFinger;
	/**
	 * touchedKeysByFinger holds every finger's current key, including touches held back by
	 * polyphony. pressedKeysByFinger holds only fingers counted against maxPolyphony.
	 */
	LinkedHashMap<Integer, Key> pressedKeysByFinger;
	Key[] keys;
	private float whiteKeyWidth, blackKeyWidth, blackKeyHeight;
	/**
	 * Stays 0 until setMaxPolyphony is called, and while it is 0 updateTouch sounds no key.
	 */
	private int maxPolyphony = 0;

	private int measuredHeight;
	/**
	 * Float x position to Key, filled in onLayout; floorKey on a touch x gives the candidate key.
	 */
	TreeMap keysByX;

	private NoteMessageSender midiController;

	private Scale scale;

// CONSTRUCTORS

	public Keyboard(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.keyboard, this, true);

		// The static cache is replaced on each construction, so all Keyboards share the most
		// recently created map.
		keyDrawables = new HashMap();
		scale = new Scale();
		scale.setScale("C", "None");

		midiController = null;

		keysContainer = (RelativeLayout)findViewById(R.id.keys_container);
		keysContainer.setOnTouchListener(touchListener);

		pressedKeysByFinger = new LinkedHashMap(16);
		touchedKeysByFinger = new LinkedHashMap(16);
		keys = new Key[72];
		keysByX = new TreeMap();

		for (int i = 0; i < keys.length; i++) {
			// View ids start at 1 because RelativeLayout rules refer to siblings by id.
			keys[i] = new Key(context, i, i + 24);
			keys[i].setId(i + 1);
		}

		final boolean firstIsWhite = !keys[0].isBlack();
		int prevWhiteKeyId = 0;

		for (int i = 0; i < keys.length; i++) {
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

			if (i > 0) {
				// prevWhiteKeyId advances only on white keys, so a black key sits at the right
				// edge of its preceding white key, overlapping the next white key.
				params.addRule(RelativeLayout.RIGHT_OF, keys[prevWhiteKeyId].getId());
				if (!firstIsWhite || !keys[i].isBlack()) prevWhiteKeyId = i;
			}
			keysContainer.addView(keys[i], params);
		}

		// bringChildToFront moves each black key to the end of the child list, so child 0 is key 0
		// and child keyCount - 1 is the highest black key.
		for (int i = 0; i < keys.length; i++) if (keys[i].isBlack()) keysContainer.bringChildToFront(keys[i]);

		// Read before addShadow, so keyCount is 72 and excludes the shadow view.
		keyCount = keysContainer.getChildCount();

		addShadow();
	}

// PUBLIC METHODS

	public static boolean isBlackKey(int keyId) {
		// Takes a key index or a note value, since both share pitch class.
		return blackSemitones.contains(keyId % 12);
	}

// PRIVATE AND PROTECTED METHODS

	private void addShadow() {
		final ImageView shadow = new ImageView(getContext());
		shadow.setScaleType(ImageView.ScaleType.FIT_XY);
		shadow.setImageResource(R.drawable.synth_shadow);
		// A fixed 38 px strip across the top of the keys, added last so it draws over them.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 38);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		keysContainer.addView(shadow, params);
	}

	protected Key getKeyAt(MotionEvent.PointerCoords touchPoint) {
		// Picks the key whose recorded x is the greatest at or below the touch. In the band just
		// left of a white key, that is the black key whose entry starts half a black width
		// earlier.
		float key_x = ((Float) keysByX.floorKey(touchPoint.x)).floatValue();
		Key possKey = (Key) keysByX.get(key_x);

		final float keyOffset = touchPoint.x - key_x;

		// In the upper region, a touch within half a black width of a white key's edge goes to the
		// black neighbour on that side. For example, with a white width of 24 and a black width of
		// 14.04, 5 px into D selects C#.
		if (!possKey.isBlack() && touchPoint.y <= blackKeyHeight) {
			Key prevKey = keys[Math.max(possKey.getNumber() - 1, 0)];
			Key nextKey = keys[Math.min(possKey.getNumber() + 1, 71)];

			if (prevKey.isBlack() && keyOffset < (blackKeyWidth / 2))
				possKey = prevKey;

			else if (nextKey.isBlack() && keyOffset > (whiteKeyWidth - (blackKeyWidth / 2)))
				possKey = nextKey;
		}

		else if (possKey.isBlack() && touchPoint.y > blackKeyHeight) {
			// Below the black keys, a black-key hit falls through to the white key on the side of
			// the touch.
			if (keyOffset > (blackKeyWidth / 2))
				possKey = keys[Math.min(possKey.getNumber() + 1, 71)];
			else
				possKey = keys[Math.max(possKey.getNumber() - 1, 0)];
		}

		// Notes outside the current scale are not playable and give null, which updateTouch treats
		// like no key.
		if (!scale.containsNote(possKey.getNote())) {
			Log.v( tag, "Key " + possKey.toString() + "not valid in current scale " + scale.toString());
			return null;

		} else return possKey;
	}

	protected boolean updateTouch(int pointerId, MotionEvent.PointerCoords touchPoint, boolean pointerUp) {
		// The key this pointer was on before this event; null for a new pointer.
		final Key releasedKey = (Key) touchedKeysByFinger.get(pointerId);
		boolean outsideContainer = false;

		assert !(pointerUp && releasedKey == null) :
			"Logic error: releasing an untouched key!";

		Key newTouchedKey = null;

		// Assess for point outside container
		if (touchPoint.x < 0.0f || touchPoint.x > keysContainer.getWidth() ||
			touchPoint.y < 0.0f || touchPoint.y > keysContainer.getHeight()) {
			outsideContainer = true;
		} else if (!pointerUp)
			newTouchedKey = getKeyAt(touchPoint);

		// Runs when the finger lifts, leaves the container, or slides onto another key or an
		// off-scale area. A move within the same key changes nothing.
		if (releasedKey != null && newTouchedKey != releasedKey) { // Update event from released pointer
			final int holdingFinger = releasedKey.release(pointerId);

			// If another finger still holds the key, that finger takes over this finger's slot in
			// the sounding map, so the polyphony count is unchanged.
			if (holdingFinger >= 0) {
				Log.d(tag, "Key " + releasedKey.toString() + " still held by finger " + holdingFinger);
				pressedKeysByFinger.remove(pointerId);
				pressedKeysByFinger.put(holdingFinger, releasedKey);
			} else {
				if (pressedKeysByFinger.containsKey(pointerId)) {
					Log.i(tag, "Finger " + pointerId + " released key " + releasedKey.toString());
					pressedKeysByFinger.remove(pointerId);
				} else {
					Log.i(tag, "Forgetting about overflow key " + releasedKey.toString()
						+ " held by finger " + pointerId);
				}
			}

			touchedKeysByFinger.remove(pointerId);
		}

		// A new key is sounded only while under polyphony. If another finger already holds it,
		// this finger is added to the key's fingers with no new note-on.
		if (newTouchedKey != null && newTouchedKey != releasedKey) { // Update event from moved or primary pointer
			// A key already held by another finger gets this finger added without a new note-on
			// and without a new polyphony slot.
			if (!newTouchedKey.isPressed()) {
				if (pressedKeysByFinger.size() < maxPolyphony) {
					Log.i(tag, "Finger " + pointerId + " pressed key " + newTouchedKey.toString());
					newTouchedKey.press(pointerId);
					pressedKeysByFinger.put(pointerId, newTouchedKey);

				} else
					Log.d( tag, "Exceeded polyphony, remembering finger " + pointerId +
						" holds key " + newTouchedKey.toString());

			} else {
				Log.d( tag, "Key " + newTouchedKey.toString() + " is already pressed, remembering "
					+ "additional touch by finger " + pointerId);
				newTouchedKey.press(pointerId);
			}
			touchedKeysByFinger.put(pointerId, newTouchedKey);
		}

		// Press overflow keys if polyphony allows
		if (pressedKeysByFinger.size() < maxPolyphony && touchedKeysByFinger.size() >= maxPolyphony) {
			// Held-back touches are sounded oldest first once slots free up. For example, with
			// polyphony 2 and fingers 0 and 1 sounding, finger 2's touch is only remembered; when
			// finger 0 lifts, finger 2's key is pressed.
			final LinkedHashMap overflowKeysByFinger =
				(LinkedHashMap) touchedKeysByFinger.clone();
			// Removing via keySet changes only the clone, leaving touchedKeysByFinger intact.
			overflowKeysByFinger.keySet().removeAll(pressedKeysByFinger.keySet());

			for (Object pointer : overflowKeysByFinger.keySet()) {
				if (pressedKeysByFinger.size() < maxPolyphony) {
					final Integer fingerId = (Integer) pointer;
					final Key touchedKey = (Key) overflowKeysByFinger.get(fingerId);

					if (!touchedKey.isPressed()) {
						Log.i(tag, "Previous overflow touch by finger " + fingerId
							+ " now holds key " + touchedKey.toString());
						touchedKey.press(fingerId);
						pressedKeysByFinger.put(fingerId, touchedKey);
					} else {
						if (newTouchedKey != releasedKey)
							Log.d(tag,
								"Overflow key " + touchedKey.toString() + " is already pressed");
					}
				} else {
					Log.d(tag, "No more polyphony remaining");
					break;
				}
			}
		}

		// False tells the caller that the pointer left the key area.
		return !outsideContainer;
	}

	/**
	 * Static, so the leftover count is shared by every Keyboard and is only recomputed while it is
	 * zero.
	 */
	private static int leftoverPixels = 0;
	private View.OnTouchListener touchListener = new KeyboardTouchListener(this);

// GETTERS AND SETTERS

	public int getMaxPolyphony() {
		return maxPolyphony;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final float x = ev.getX(), y = ev.getY();
		// Touches over the keys are left for the keys' own handling, while touches elsewhere are
		// intercepted for scrolling. A down event over the keys also stops any running fling.
		final boolean onKeyboard = x < keysContainer.getRight() && x > keysContainer.getLeft() &&
			y < keysContainer.getBottom() && y > keysContainer.getTop();

		if (onKeyboard && ev.getAction() == MotionEvent.ACTION_DOWN)
			// Cancel any active scroll animations
			smoothScrollBy(0, 0);

		return !onKeyboard;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Preprocess black and white keys for hit detection
		if (changed || initialScrollPending) {
			// Black keys are hit only in the top 53% of the container height.
			blackKeyHeight = 0.530f * keysContainer.getMeasuredHeight();
			measuredHeight = keysContainer.getMeasuredHeight();
			whiteKeyWidth = keysContainer.getChildAt(0).getMeasuredWidth();

			// The default scroll is seven white keys, one octave; for example, a white width of 24
			// gives 168.
			if (defaultScrollX == 0)
				defaultScrollX = (int) Math.ceil(whiteKeyWidth * 7);

			// This child is a black key after the reordering in the constructor, so its measured
			// width is the full black key view width; 58.5% of it is used as the hit width.
			int blackKeyOffset = keysContainer.getChildAt(keyCount - 1).getMeasuredWidth();
			blackKeyWidth = 0.585f * blackKeyOffset;

			Log.d(tag, "Black key height: " + blackKeyHeight
				+ ", width: " + blackKeyWidth + "; white key width: " + whiteKeyWidth);

			keysByX.clear();

			// Black keys are shifted left by half their width
			final boolean firstIsWhite = !keys[0].isBlack();

			for (int i = 0; i < keys.length; i++) {
				Log.d(tag, "Key " + keys[i].toString() + " is at position " + keys[i].getX());

				// Black key entries start half a hit width left of their layout position. Their
				// views are translated left by half their full width, so the view spans both
				// neighbouring white keys.
				if (isBlackKey(i) && firstIsWhite) {
					keysByX.put(((float) keys[i].getLeft() - blackKeyWidth / 2), keys[i]);
					keys[i].setTranslationX(((float) -blackKeyOffset / 2));
				} else
					keysByX.put(keys[i].getX(), keys[i]);
			}
		}

		// The default scroll is applied once, after the first layout has given real key widths.
		if (initialScrollPending) {
			setScrollX(defaultScrollX);
			initialScrollPending = false;
		}
	}

	/**
	 * Set scrolling position which this widget will assume if not being
	 * scrolled.
	 *
	 * @param pos x pointer coordinate
	 */
	public void setDefaultScrollX(int pos) {
		defaultScrollX = pos;
		// Before the first layout, the value is only stored and onLayout applies it.
		if (!initialScrollPending) setScrollX(defaultScrollX);
	}

	/**
	 * Configure a subsystem to send out note messages upon pressing or releasing
	 * keys. The same messages are sent out no matter how many times a key is pressed
	 * and released without lifting up the finger.
	 */
	public void setMIDIController(NoteMessageSender midiController) {
		this.midiController = midiController;
	}

	public void setMaxPolyphony(int n) {
		maxPolyphony = n;
		// Make sure pressedKeysByFinger can at least hold 2x maxPoly entries as is
		final LinkedHashMap prevEntries = pressedKeysByFinger;
		// The capacity is only a sizing hint; putAll keeps the entries and their order. A negative
		// n makes the LinkedHashMap constructor throw IllegalArgumentException.
		pressedKeysByFinger = new LinkedHashMap(maxPolyphony * 2);
		pressedKeysByFinger.putAll(prevEntries);
		Log.i(tag, "Maximum polyphony set to " + maxPolyphony);
	}
}
