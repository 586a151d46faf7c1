package com.samsung.audiosuite.bassguitar.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Main contract class defining constants for accessing presets through the content provider.
 */
public class JamContract {

    /**
     * The content authority used by this provider.
     */
    public static final String CONTENT_AUTHORITY = "com.samsung.audiosuite.bassguitar";

    /**
     * The base content URI of this provider.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Column definition for presets.
     */
    interface PresetsColumns {
        /**
         * Holds the preset's string key, unique in the table. Rows with ids starting "factory_"
         * are managed by the database helper.
         */
        String PRESET_ID = "preset_id";

        String PRESET_NAME = "preset_name";

        /**
         * Holds key=value pairs joined by commas, for example "a=1,b=2".
         */
        String PRESET_DATA = "preset_data";

        String PRESET_DEFAULT = "preset_default";
    }

    /**
     * Presets.
     */
    public static final class Presets implements BaseColumns, PresetsColumns {

        /**
         * Default presets (highest preset_default) come first, then alphabetical by name.
         */
        public static final String DEFAULT_SORT = PRESET_DEFAULT + " DESC, " + PRESET_NAME + " ASC";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "presets");

        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.jam.synth.bassguitar.presets";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.jam.synth.bassguitar.presets";

        public static Uri buildPresetUri(String presetId) {
            return CONTENT_URI.buildUpon().appendPath(presetId).build();
        }

        /**
         * Segment 0 is "presets" and segment 1 is the id. A URI without an id segment throws
         * IndexOutOfBoundsException.
         */
        public static String getPresetId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        private Presets() {}

    }

}
