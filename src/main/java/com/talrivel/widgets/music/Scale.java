package com.talrivel.widgets.music;

import com.talrivel.widgets.Keyboard;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Pitch classes of a scale built on a root note. Roots are named as in {@link Keyboard#noteNames},
 * types as the scale names list them; "None" allows every note.
 */
public class Scale {

	private static final Map<String, int[]> intervals = new HashMap<String, int[]>();

	static {
		intervals.put("None", new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
		intervals.put("Major", new int[] {0, 2, 4, 5, 7, 9, 11});
		intervals.put("Natural Minor", new int[] {0, 2, 3, 5, 7, 8, 10});
		intervals.put("Minor Harmonic", new int[] {0, 2, 3, 5, 7, 8, 11});
		intervals.put("Dorian", new int[] {0, 2, 3, 5, 7, 9, 10});
		intervals.put("Phrygian", new int[] {0, 1, 3, 5, 7, 8, 10});
		intervals.put("Lydian", new int[] {0, 2, 4, 6, 7, 9, 11});
		intervals.put("Mixolydian", new int[] {0, 2, 4, 5, 7, 9, 10});
		intervals.put("Locrian", new int[] {0, 1, 3, 5, 6, 8, 10});
		intervals.put("Pentatonic Major", new int[] {0, 2, 4, 7, 9});
		intervals.put("Pentatonic Minor", new int[] {0, 3, 5, 7, 10});
		intervals.put("Minor Diminished", new int[] {0, 2, 3, 5, 6, 8, 9, 11});
		intervals.put("Blues", new int[] {0, 3, 5, 6, 7, 10});
		intervals.put("Hungarian", new int[] {0, 2, 3, 6, 7, 8, 11});
	}

	private final boolean[] pitchClasses = new boolean[12];
	private String root;
	private String scaleType;

	/**
	 * Throws IllegalArgumentException for an unknown root or type, leaving the scale as it was.
	 */
	public void setScale(String root, String scaleType) {
		int rootIndex = Arrays.asList(Keyboard.noteNames).indexOf(root);
		int[] steps = intervals.get(scaleType);
		if (rootIndex < 0 || steps == null) {
			throw new IllegalArgumentException("Unknown scale " + root + " " + scaleType);
		}
		Arrays.fill(pitchClasses, false);
		for (int step : steps) {
			pitchClasses[(rootIndex + step) % 12] = true;
		}
		this.root = root;
		this.scaleType = scaleType;
	}

	public boolean containsNote(int midiNote) {
		return pitchClasses[midiNote % 12];
	}

	@Override
	public String toString() {
		return root + " " + scaleType;
	}
}
