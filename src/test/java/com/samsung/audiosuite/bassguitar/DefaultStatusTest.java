/*
 * Checks where DefaultStatus gets the status a new instance starts from. While the presets
 * provider has a default preset, the status is built from that preset; once no preset is marked
 * default, the built-in DEFAULT_STATUS constant is returned.
 */
package com.samsung.audiosuite.bassguitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;


import com.samsung.audiosuite.bassguitar.provider.JamContract;
import com.samsung.audiosuite.bassguitar.provider.JamProvider;
import com.samsung.audiosuite.bassguitar.provider.Presets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultStatusTest {

    @Test
    public void theDefaultPresetElseTheBuiltInStatus() {
        // The provider must be reset and registered before DefaultStatus queries it through the
        // application's content resolver.
        Presets.reset();
        Robolectric.setupContentProvider(JamProvider.class, JamContract.CONTENT_AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        String status = DefaultStatus.get(context);
        assertTrue(status.contains("Bass_Guitar_Volume=0.0"));
        assertTrue(status.contains("Bass_Guitar_Strings_freq_3=110.0"));

        // A null selection clears the default flag on every preset, which leaves none to read.
        ContentValues noDefault = new ContentValues();
        noDefault.put(JamContract.Presets.PRESET_DEFAULT, 0);
        context.getContentResolver().update(JamContract.Presets.CONTENT_URI, noDefault, null, null);
        assertEquals(DefaultStatus.DEFAULT_STATUS, DefaultStatus.get(context));
    }
}
