/*
 * Shows the seek bar's position in the preference's value text, converted with toAbsolute and
 * followed by valueSuffix; it updates for user and programmatic changes alike.
 */
package com.sec.jamutilities.widget;

import android.widget.SeekBar;

class SeekBarPreferenceListener implements SeekBar.OnSeekBarChangeListener {

    final SeekBarPreference preference;

    SeekBarPreferenceListener(SeekBarPreference pref) {
        preference = pref;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String value = preference.toAbsolute(progress) + preference.valueSuffix;
        preference.valueText.setText(value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
