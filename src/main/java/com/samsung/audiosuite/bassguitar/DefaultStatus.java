/*
 * Supplies the default status string for a new bass instance by querying the presets provider for
 * rows with preset_default=1 and taking preset_data from the first row, falling back to
 * DEFAULT_STATUS when no row matches. The status is comma-separated name=value pairs for four
 * string gates, four string frequencies and the volume.
 */
package com.samsung.audiosuite.bassguitar;

import android.content.Context;
import android.database.Cursor;

import com.samsung.android.jamutilities.logging.JamLog;
import com.samsung.audiosuite.bassguitar.provider.JamContract;

@SuppressWarnings("WeakerAccess")
public final class DefaultStatus {

    private static final String TAG = "mySuperTag: bassguitar.RequestsReceiver";

    /**
     * All gates closed at 0.0, every string at 110.0 and volume 0.0, which lies inside the action
     * range, so both volume buttons start enabled.
     */
    static final String DEFAULT_STATUS = "Bass_Guitar_Strings_gate_0=0.0,Bass_Guitar_Strings_gate_1=0.0,"
            + "Bass_Guitar_Strings_gate_2=0.0,"
            + "Bass_Guitar_Strings_gate_3=0.0,"
            + "Bass_Guitar_Strings_freq_0=110.0,"
            + "Bass_Guitar_Strings_freq_1=110.0,"
            + "Bass_Guitar_Strings_freq_2=110.0,"
            + "Bass_Guitar_Strings_freq_3=110.0,Bass_Guitar_Volume=0.0";

    public static String get(final Context context) {
        String default_status = null;
        Cursor cursor = null;
        try {
            // The sort breaks ties between several default presets by name ascending, so the pick
            // is repeatable.
            cursor = context.getContentResolver().query(JamContract.Presets.CONTENT_URI,
                    null,
                    "preset_default=1",
                    new String[]{},
                    "preset_default DESC, preset_name ASC");
            if (cursor.moveToFirst()) {
                default_status = cursor.getString(cursor.getColumnIndex("preset_data"));
            } else {
                JamLog.logVerbose(TAG, "initClientWithStatus could not obtain from preset DB use hardcoded values");
                default_status = DEFAULT_STATUS;
            }
        } finally {
            // The cursor is closed in finally even when reading a column throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return default_status;
    }
}
