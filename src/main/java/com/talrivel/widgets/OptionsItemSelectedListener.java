/*
 * Contract for handling a chosen menu item with a PresetControls object; it returns whether the
 * item was handled.
 */
package com.talrivel.widgets;

import android.view.MenuItem;

import com.samsung.android.jam.gen.PresetControls;

public interface OptionsItemSelectedListener {
	public boolean onOptionsItemSelected(MenuItem item, PresetControls jamMain);
}
