/*
 * Creates and versions the SQLite presets database and keeps its factory presets in step with the
 * presets.json asset. getInstance hands out one shared instance. Its constructor opens a writable
 * database, which runs onCreate or onUpgrade first, and then calls fillPresetTableIfNeeded. That
 * method compares the version inside presets.json with the one kept in private shared preferences,
 * and when they differ it replaces the factory rows with the asset's presets. onUpgrade drops the
 * table and forgets the stored version, so the fill that follows reloads the factory presets.
 */
package com.samsung.audiosuite.bassguitar.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Database helper. Handles command for table structure
 * creation and updates.
 */
public class JamDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "mySuperTag: " + JamDatabaseHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "jam.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which drops the table.
     */
    private static final int DATABASE_VERSION = 5;

    private static final String SHARED_PREFERENCES_NAME = JamDatabaseHelper.class.getSimpleName();

    private static final String SHARED_PREFERENCES_KEY_PRESETS_VERSION = "presets_version";

    private static final String ITEMS_SEPARATOR = ",";

    private static final String KEY_VALUE_SEPARATOR = "=";

    private static JamDatabaseHelper sSingleton = null;

    private final Context mContext;

    /**
     * Kept only for the log line in onCreate.
     */
    private int mDatabaseVersion;

    protected JamDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
        mContext = context;
        mDatabaseVersion = version;
        // mContext and mDatabaseVersion must be assigned before this call, because opening the
        // database can run onCreate or onUpgrade, and these read those fields.
        SQLiteDatabase db = getWritableDatabase();
        fillPresetTableIfNeeded(db);
    }

    /**
     * Fills presets table with contents stored in asset file presets.json if factory presets have
     * changed. To force reading and initializing factory presets just increase version number in
     * presets.json file.
     */
    private void fillPresetTableIfNeeded(SQLiteDatabase db) {
        // Stays empty when the asset can't be read, so the length check below skips the whole
        // fill.
        String content = "";
        try {
            content = loadPresetsFile(mContext);
        } catch (IOException e) {
            Log.e(TAG, "Could not read presets.json to initialize db");
        }

        if (content.length() > 0) {
            try {
                JSONObject rootPresetObject = new JSONObject(content);

                int loadedPresetsVersion = rootPresetObject.getInt("version");
                // Defaults to 0 when nothing is stored yet, as on first run or right after
                // onUpgrade, so any asset version other than 0 triggers a fill.
                int savedPresetsVersion = mContext
                        .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                        .getInt(SHARED_PREFERENCES_KEY_PRESETS_VERSION, 0);

                if (loadedPresetsVersion != savedPresetsVersion) {
                    Log.d(TAG, "Updating factory presets: " + savedPresetsVersion + " -> " +
                            loadedPresetsVersion);

                    // In LIKE, _ matches any single character, so this deletes the rows whose id
                    // is "factory" followed by at least one more character. Rows with other ids
                    // are kept.
                    int deletedRows = db.delete(Tables.PRESETS, JamContract.Presets.PRESET_ID
                            + " LIKE 'factory_%'", new String[]{});
                    Log.d(TAG, "Deleted " + deletedRows + " factory preset rows");

                    JSONArray presetsList = rootPresetObject.getJSONArray("presets");
                    for (int i = 0; i < presetsList.length(); i++) {
                        JSONObject presetItem = (JSONObject) presetsList.get(i);
                        JSONObject presetObject = presetItem.getJSONObject("preset");

                        // Flattens the nested preset object into key=value pairs joined by commas,
                        // in the order the iterator yields the keys. For example, {"a": 3, "b":
                        // "x"} becomes a=3,b=x, and getString turns numbers into text.
                        StringBuilder presetEntries = new StringBuilder();
                        Iterator<String> presetKeysIterator = presetObject.keys();
                        while (presetKeysIterator.hasNext()) {
                            String key = presetKeysIterator.next();
                            String value = presetObject.getString(key);
                            presetEntries.append(key).append(KEY_VALUE_SEPARATOR).append(value);
                            if (presetKeysIterator.hasNext()) {
                                presetEntries.append(ITEMS_SEPARATOR);
                            }
                        }

                        ContentValues values = new ContentValues();
                        values.put(JamContract.Presets.PRESET_ID, presetItem.getString(JamContract.Presets.PRESET_ID));
                        values.put(JamContract.Presets.PRESET_NAME, presetItem.getString("name"));
                        values.put(JamContract.Presets.PRESET_DATA, presetEntries.toString());
                        values.put(JamContract.Presets.PRESET_DEFAULT, presetItem.getInt("default"));

                        Log.v(TAG, "Inserting preset " + presetItem.getString("name") + ": "
                                + presetEntries.toString());

                        // Because of the UNIQUE ... ON CONFLICT REPLACE clause from onCreate, an
                        // insert with an existing preset_id replaces that row instead of failing.
                        db.insert(Tables.PRESETS, null, values);

                        // apply() saves asynchronously, and the next fill compares the asset
                        // version against this value.
                        mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                                .edit()
                                .putInt(SHARED_PREFERENCES_KEY_PRESETS_VERSION, loadedPresetsVersion)
                                .apply();
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "Could not parse content of presets.json as JSON object or has content" +
                        " has wrong format; " + e.getMessage());
            }
        }
    }

    /**
     * Synchronized, so concurrent first calls build only one helper. The context from the first
     * call is the one kept for reading assets and preferences.
     */
    public static synchronized JamDatabaseHelper getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new JamDatabaseHelper(context, DATABASE_NAME, DATABASE_VERSION);
        }
        return sSingleton;
    }

    private static String loadPresetsFile(Context context) throws IOException {
        AssetManager assetManager = context.getAssets();
        StringBuilder stringBuilder = new StringBuilder();

        InputStream inputStream = assetManager.open("presets.json");
        // readLine drops line terminators, so the lines are joined without newlines. JSON parsing
        // still works because newlines between tokens are only whitespace.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } finally {
            // Closing the reader also closes the wrapped asset stream.
            reader.close();
        }

        return stringBuilder.toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "Bootstrapping database version: " + mDatabaseVersion);

        // preset_id is the key that JamProvider's single-row URIs look up, while _ID is the
        // integer key that BaseColumns exposes to cursors.
        db.execSQL("CREATE TABLE " + Tables.PRESETS + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + JamContract.Presets.PRESET_ID + " TEXT NOT NULL, "
                + JamContract.Presets.PRESET_NAME + " TEXT NOT NULL, "
                + JamContract.Presets.PRESET_DATA + " TEXT NOT NULL, "
                + JamContract.Presets.PRESET_DEFAULT + " INTEGER, "
                + "UNIQUE (" + JamContract.Presets.PRESET_ID + ") ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "Dropping database");
        // All rows are discarded on any version change, user presets included; the saved presets
        // version is forgotten too, so the factory presets are loaded again.
        db.execSQL("DROP TABLE IF EXISTS " + Tables.PRESETS + ";");
        onCreate(db);
        mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(SHARED_PREFERENCES_KEY_PRESETS_VERSION)
                .apply();
    }

    /**
     * Contains tables are used in database.
     */
    public interface Tables {

        String PRESETS = "presets";

    }
}
