/*
 * Turns raw multi-touch events on the keyboard view into per-finger calls to Keyboard.updateTouch,
 * keyed by pointer id so that each finger is tracked apart from the others. A down or pointer-down
 * reports a press, a pointer-up the lift of that one finger, and a move replays every batched
 * historical position before the current one, so no sampled position between frames is skipped.
 * The final up or cancel releases every key still held, empties both per-finger maps and hands
 * interception back to the parent.
 */
package com.talrivel.widgets;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class KeyboardTouchListener implements View.OnTouchListener {
	final Keyboard keyboard;
	
	KeyboardTouchListener(Keyboard keyboard) {
		this.keyboard = keyboard;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		
		int actionType = event.getActionMasked();
		
		// One coords object is reused for every read in this event.
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		
		if ((actionType == MotionEvent.ACTION_DOWN)
				|| (actionType == MotionEvent.ACTION_POINTER_DOWN)) {
			// getActionIndex picks the pointer that went down; pointer ids stay stable for a
			// finger while indexes can shift.
			int index = event.getActionIndex();
			int fingerId = event.getPointerId(index);
			event.getPointerCoords(index, coords);
			
			if (keyboard.updateTouch(fingerId, coords, false)) {
				handled = true;
				if (actionType == MotionEvent.ACTION_DOWN) {
					// Only on the first finger down, and only if a key took it, the parent is kept
					// from intercepting so it cannot take the gesture over as a scroll.
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
		} else if (actionType == MotionEvent.ACTION_POINTER_UP) {
			int index = event.getActionIndex();
			int fingerId = event.getPointerId(index);
			event.getPointerCoords(index, coords);
			
			// The lift is reported with the finger's last coordinates and the release flag set.
			if (keyboard.updateTouch(fingerId, coords, true)) {
				handled = true;
			}
		} else if (actionType == MotionEvent.ACTION_MOVE) {
			// A move event carries every active pointer, so each one is checked, not just the one
			// at the action index.
			for (int index = 0; index < event.getPointerCount(); index++) {
				boolean moved = false;
				int fingerId = event.getPointerId(index);
				
				// Samples batched since the previous move are applied oldest first before the
				// current position below.
				for (int historyInd = 0; historyInd < event.getHistorySize(); historyInd++) {
					event.getHistoricalPointerCoords(index, historyInd, coords);
					moved |= keyboard.updateTouch(fingerId, coords, false);
				}
				
				event.getPointerCoords(index, coords);
				moved |= keyboard.updateTouch(fingerId, coords, false);
				
				// handled becomes true if updateTouch returned true for any sample of any pointer.
				if (moved) {
					handled = true;
				}
			}
		} else if ((actionType == MotionEvent.ACTION_UP)
				|| (actionType == MotionEvent.ACTION_CANCEL)) {
			// Up and cancel end the whole gesture, so every finger still in the map is released.
			for (Integer finger : keyboard.pressedKeysByFinger.keySet()) {
				int held = keyboard.pressedKeysByFinger.get(finger).release(finger);
				// Other fingers on the same key let go of it too, so its note-off goes out.
				while (held >= 0) {
					held = keyboard.pressedKeysByFinger.get(finger).release(held);
				}
			}
			// Both maps are emptied so the next gesture starts with no fingers recorded.
			keyboard.pressedKeysByFinger.clear();
			keyboard.touchedKeysByFinger.clear();
			
			v.getParent().requestDisallowInterceptTouchEvent(false);
			handled = true;
		} else {
			// Any other action is logged and returns false.
			Log.w(Keyboard.tag, "Unhandled event");
		}
		
		return handled;
	}
}
