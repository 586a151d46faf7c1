/*
 * Registers JamProvider under its authority in Robolectric and reaches it through the
 * application's content resolver, as any client would. Each test resets the database helper
 * singleton first, so the factory presets are loaded into a fresh database. names() reads preset
 * names in the contract's default sort, and the tests use it for ordering, single-item URIs and
 * deletion.
 */
package com.samsung.audiosuite.bassguitar.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JamProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Presets.reset();
        Robolectric.setupContentProvider(JamProvider.class, JamContract.CONTENT_AUTHORITY);
        resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Returns the preset names under a list URI or a single-preset URI in DEFAULT_SORT order; the
     * list is empty when nothing matches.
     */
    private List<String> names(Uri uri) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, null, null, null, JamContract.Presets.DEFAULT_SORT)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex(JamContract.Presets.PRESET_NAME)));
            }
        }
        return names;
    }

    @Test
    public void factoryPresetsComeDefaultFirstThenByName() {
        List<String> names = names(JamContract.Presets.CONTENT_URI);
        assertEquals("Default", names.get(0));
        // Three factory presets: the default one first, then the rest by name.
        assertEquals(List.of("Default", "Loud", "Quiet"), names);
        // An item URI built from a preset id selects only that preset.
        assertEquals(List.of("Loud"), names(JamContract.Presets.buildPresetUri("factory_loud")));
    }

    @Test
    public void anAppUpdateThatBumpsTheDatabaseVersionLoadsTheFactoryPresetsAgain() {
        // Opens the same database file at version 6, as after an app update; a count of exactly
        // three rows means the factory presets are there once each.
        JamDatabaseHelper updated = new JamDatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication(), "jam.db", 6);
        try (Cursor cursor = updated.getReadableDatabase().query(JamDatabaseHelper.Tables.PRESETS, null, null, null, null, null, null)) {
            assertEquals(3, cursor.getCount());
        }
        updated.close();
    }

    @Test
    public void insertUpdateDeleteTellObservers() {
        List<Uri> changes = new ArrayList<>();
        // The flag true also delivers changes notified on item URIs under the presets URI.
        resolver.registerContentObserver(JamContract.Presets.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });
        ContentValues values = new ContentValues();
        values.put(JamContract.Presets.PRESET_ID, "user_1");
        values.put(JamContract.Presets.PRESET_NAME, "Mine");
        values.put(JamContract.Presets.PRESET_DATA, "Bass_Guitar_Volume=3.0");
        values.put(JamContract.Presets.PRESET_DEFAULT, 0);
        Uri uri = resolver.insert(JamContract.Presets.CONTENT_URI, values);
        // The insert returns the item URI built from the preset id.
        assertEquals(JamContract.Presets.buildPresetUri("user_1"), uri);

        ContentValues rename = new ContentValues();
        rename.put(JamContract.Presets.PRESET_NAME, "Renamed");
        rename.put(JamContract.Presets.PRESET_DEFAULT, 1);
        // The name and the default flag change in one update, and it reports one row changed.
        assertEquals(1, resolver.update(uri, rename, null, null));
        assertEquals(List.of("Renamed"), names(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getInt(cursor.getColumnIndex(JamContract.Presets.PRESET_DEFAULT)));
        }

        assertEquals(1, resolver.delete(uri, null, null));
        assertTrue(names(uri).isEmpty());
        // A second delete finds nothing and returns 0.
        assertEquals(0, resolver.delete(uri, null, null));
        // The observer has no handler; idling the main looper runs any notifications that were
        // posted. Three are expected across the insert, the update and the two deletes.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(3, changes.size());
    }

    @Test
    public void unknownUriIsRefused() {
        Uri unknown = Uri.parse("content://" + JamContract.CONTENT_AUTHORITY + "/songs");
        // getType gives null for a URI the provider does not match, but the item type for a preset
        // URI.
        assertNull(resolver.getType(unknown));
        assertEquals(JamContract.Presets.CONTENT_ITEM_TYPE,
                resolver.getType(JamContract.Presets.buildPresetUri("x")));
        try {
            resolver.query(unknown, null, null, null, null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            // An insert is refused at an item URI; it is only taken at the collection URI.
            resolver.insert(JamContract.Presets.buildPresetUri("x"), new ContentValues());
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
