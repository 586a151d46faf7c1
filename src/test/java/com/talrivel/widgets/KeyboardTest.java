/*
 * Builds a Keyboard in an activity with polyphony 1 and a NoteMessageSender that reports each note
 * message into heard as hex, then touches keys at their laid-out positions. x(key) gives a key's
 * centre on screen after scrolling, and play() returns a y at 80% of the height, where a tap on
 * key 12's centre gives C2. The tests cover the voice limit, a key shared by two fingers, black
 * key hit areas, filtering by scale, and Scale on its own.
 */
package com.talrivel.widgets;

import static com.talrivel.widgets.Touch.attrs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import com.talrivel.widgets.music.Scale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    /**
     * Messages are kept as hex, e.g. "90 24 5a": note-on, note 0x24, velocity 0x5a.
     */
    private final Touch.Heard heard = new Touch.Heard();
    private Keyboard keyboard;

    @Test
    public void keysSoundWhileHeldWithinPolyphonyAndScale() {
        float y = play();

        // C2 (note 0x24) sounds; D2 (0x26), touched with it, waits for the free voice
        Touch.send(keyboard, MotionEvent.ACTION_DOWN, x(12), y);
        Touch.send(keyboard, Touch.pointer(MotionEvent.ACTION_POINTER_DOWN, 1), new int[] {0, 1}, x(12), y, x(14), y);
        // With one voice, the second key does not sound yet.
        assertEquals(Arrays.asList("90 24 5a"), heard);
        Touch.send(keyboard, Touch.pointer(MotionEvent.ACTION_POINTER_UP, 0), new int[] {0, 1}, x(12), y, x(14), y);
        // When finger 0 lifts, C2 stops and the waiting D2 sounds; D2 stops when the last finger
        // lifts.
        Touch.send(keyboard, MotionEvent.ACTION_UP, new int[] {1}, x(14), y);
        assertEquals(Arrays.asList("90 24 5a", "80 24 5a", "90 26 5a", "80 26 5a"), heard);

        // the black key above the left end of D2 is C#2
        Touch.tap(keyboard, keyboard.keys[14].getLeft() + 2 - keyboard.getScrollX(), keyboard.getHeight() * 0.2f);
        assertEquals(Arrays.asList("90 25 5a", "80 25 5a"), heard.subList(4, 6));

        Scale pentatonic = new Scale();
        pentatonic.setScale("C", "Pentatonic Minor");
        // The scale is set by reflection; keys outside it send nothing.
        ReflectionHelpers.setField(keyboard, "scale", pentatonic);
        Touch.tap(keyboard, x(14), y);
        Touch.tap(keyboard, x(12), y);
        // C pentatonic minor has no D, so the tap on key 14 is silent and only C2 is heard.
        assertEquals(Arrays.asList("90 24 5a", "80 24 5a"), heard.subList(6, heard.size()));
    }

    @Test
    public void keyHeldByTwoFingersSoundsUntilBothLetGoAndHitAreasStayAfterARelayout() {
        float y = play();
        int[] both = {0, 1};
        Touch.send(keyboard, MotionEvent.ACTION_DOWN, x(12), y);
        Touch.send(keyboard, Touch.pointer(MotionEvent.ACTION_POINTER_DOWN, 1), both, x(12), y, x(12), y);
        Touch.send(keyboard, Touch.pointer(MotionEvent.ACTION_POINTER_UP, 0), both, x(12), y, x(12), y);
        // Two fingers on one key give a single note-on, and the key stays pressed after one of
        // them lifts.
        assertEquals(Arrays.asList("90 24 5a"), heard);
        assertTrue(keyboard.keys[12].isPressed());
        Touch.send(keyboard, MotionEvent.ACTION_UP, new int[] {1}, x(12), y);
        Touch.send(keyboard, MotionEvent.ACTION_DOWN, x(12), y);
        Touch.send(keyboard, Touch.pointer(MotionEvent.ACTION_POINTER_DOWN, 1), both, x(12), y, x(12), y);
        // A cancel ends the note for both fingers at once.
        Touch.send(keyboard, MotionEvent.ACTION_CANCEL, both, x(12), y, x(12), y);
        assertEquals(Arrays.asList("90 24 5a", "80 24 5a", "90 24 5a", "80 24 5a"), heard);

        // laid out again at a new height, the top of C2's middle is still C2, not C#2
        keyboard.getLayoutParams().height = keyboard.getHeight() / 2;
        keyboard.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // At half the height, 20% down over key 12's centre is still C2.
        Touch.tap(keyboard, x(12), keyboard.getHeight() * 0.2f);
        assertEquals(Arrays.asList("90 24 5a", "80 24 5a"), heard.subList(4, heard.size()));
    }

    private float play() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        keyboard = new Keyboard(activity, attrs());
        activity.setContentView(keyboard);
        shadowOf(Looper.getMainLooper()).idle();
        NoteMessageSender sender = new NoteMessageSender();
        sender.setChangeValueListener(heard);
        keyboard.setMIDIController(sender);
        keyboard.setMaxPolyphony(1);
        return keyboard.getHeight() * 0.8f;
    }

    private float x(int key) {
        // The key's centre in keyboard coordinates minus the scroll, so the touch lands on the key
        // even when the keyboard is scrolled.
        return keyboard.keys[key].getLeft() + keyboard.keys[key].getWidth() / 2f - keyboard.getScrollX();
    }

    @Test
    public void scaleHoldsThePitchClassesOfItsTypeFromItsRoot() {
        Scale scale = new Scale();
        scale.setScale("D", "Major");
        // 66 mod 12 is 6 (F#), which is in D major; 65 mod 12 is 5 (F), which is not; 25 mod 12 is
        // 1 (C#), which is.
        assertTrue(scale.containsNote(66));
        assertFalse(scale.containsNote(65));
        assertTrue(scale.containsNote(25));
        scale.setScale("A#/Bb", "None");
        // With the type "None", F (65) is accepted.
        assertTrue(scale.containsNote(65));
        try {
            scale.setScale("H", "Major");
            throw new AssertionError("unknown root taken");
        } catch (IllegalArgumentException expected) {
            // An unknown root throws and leaves the previous scale in place.
            assertTrue(scale.containsNote(65));
        }
    }
}
