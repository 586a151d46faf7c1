/*
 * Exposes the presets table through a content provider and routes each request by its URI. The
 * presets URI addresses the whole table, and presets/<id> addresses the row whose preset_id equals
 * that last path segment. onCreate gets the helper from JamDatabaseHelper.getInstance, and the
 * other methods depend on it having run. Single-row requests add the id to the caller's selection
 * instead of replacing it. Writes that change rows notify observers of the URI, and query cursors
 * watch the table URI, so they also hear about changes to a single preset.
 */
package com.samsung.audiosuite.bassguitar.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Provides access to a JAM database of presets. Presets can be written and read
 * from the database.
 */
public final class JamProvider extends ContentProvider {

    /**
     * With NO_MATCH, any unregistered URI matches as -1, which reaches each switch's default
     * branch, or in getType returns null.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Definition of single row which is addressed by preset id.
     */
    private static final int PRESETS_ID = 2;

    /**
     * Definition of whole table of presets.
     */
    private static final int PRESETS = 1;

    static {
        sURIMatcher.addURI(JamContract.CONTENT_AUTHORITY, "presets", PRESETS);
        // * matches exactly one path segment, so presets/a/b is not matched, and getPresetId reads
        // that segment at path index 1.
        sURIMatcher.addURI(JamContract.CONTENT_AUTHORITY, "presets/*", PRESETS_ID);
    }

    private SQLiteOpenHelper mDbHelper = null;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int rowsCount = 0;

        switch (sURIMatcher.match(uri)) {
            case PRESETS: {
                rowsCount = db.delete(JamDatabaseHelper.Tables.PRESETS, selection,
                        selectionArgs);
                break;
            }
            case PRESETS_ID: {
                String presetID = JamContract.Presets.getPresetId(uri);
                // For example, selection "preset_default=?" with args {"1"} on presets/x gives the
                // where clause (preset_default=?) AND (preset_id=?) with args {"1", "x"}. The id
                // goes last so it lines up with the placeholder that was added last.
                rowsCount = db.delete(JamDatabaseHelper.Tables.PRESETS,
                        DatabaseUtils.concatenateWhere(selection,
                                JamContract.Presets.PRESET_ID + "=?"),
                        DatabaseUtils.appendSelectionArgs(selectionArgs,
                                new String[]{presetID}));
                break;
            }

            default:
                throw new UnsupportedOperationException("Cannot delete URI: " + uri);
        }

        // Observers are notified only when something was removed, and false requests no network
        // sync.
        if (rowsCount > 0) {
            Context context = getContext();
            context.getContentResolver().notifyChange(uri, null, false);
        }

        return rowsCount;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;

        switch (sURIMatcher.match(uri)) {
            case PRESETS: {
                type = JamContract.Presets.CONTENT_TYPE;
                break;
            }

            case PRESETS_ID: {
                type = JamContract.Presets.CONTENT_ITEM_TYPE;
                break;
            }
        }

        // Returns null for an unmatched URI rather than throwing.
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        switch (sURIMatcher.match(uri)) {
            case PRESETS: {
                // Only the table URI accepts inserts. insertOrThrow throws SQLException on failure
                // instead of returning -1, so no notification is sent in that case.
                db.insertOrThrow(JamDatabaseHelper.Tables.PRESETS, null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                // The returned URI is built from the preset_id value, not the new row's _ID, so it
                // can be passed straight back to the single-row operations.
                return JamContract.Presets.buildPresetUri(values
                        .getAsString(JamContract.Presets.PRESET_ID));
            }

            default:
                throw new UnsupportedOperationException("Cannot instert row into uri: " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        // Getting the helper opens the database and may load factory presets from the asset.
        mDbHelper = JamDatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        switch (sURIMatcher.match(uri)) {
            case PRESETS: {
                // no mods
                break;
            }

            case PRESETS_ID: {
                // Uses the same AND-combination as delete, with the id appended after the caller's
                // arguments.
                selection = DatabaseUtils.concatenateWhere(selection, JamContract.Presets.PRESET_ID +
                        "=?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
                        new String[]{JamContract.Presets.getPresetId(uri)});
                break;
            }

            default:
                throw new UnsupportedOperationException("Unknown URL " + uri);
        }

        queryBuilder.setTables(JamDatabaseHelper.Tables.PRESETS);

        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null,
                null, sortOrder, null);
        Context context = getContext();
        // Because it watches CONTENT_URI, the cursor also hears changes notified on presets/<id>,
        // since a cursor's notification URI is registered for descendants.
        cursor.setNotificationUri(context.getContentResolver(),
                JamContract.Presets.CONTENT_URI);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int rowsCount = 0;

        switch (sURIMatcher.match(uri)) {
            case PRESETS: {
                rowsCount = db.update(JamDatabaseHelper.Tables.PRESETS, values, selection,
                        selectionArgs);
                break;
            }

            case PRESETS_ID: {
                String presetId = JamContract.Presets.getPresetId(uri);
                rowsCount = db.update(JamDatabaseHelper.Tables.PRESETS, values,
                        DatabaseUtils.concatenateWhere(selection, JamContract.Presets.PRESET_ID + "=?"),
                        DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{presetId}));
                break;
            }

            default:
                throw new UnsupportedOperationException("Cannot update rows with uri: " + uri);
        }

        // Sends no notification when no row matched the selection.
        if (rowsCount > 0) {
            Context context = getContext();
            context.getContentResolver().notifyChange(uri, null, false);
        }

        return rowsCount;
    }
}
