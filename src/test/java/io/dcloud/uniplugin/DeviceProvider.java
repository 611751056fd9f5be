/*
 * Stand-in for the phone's own data (a device is not rebuilt): its contacts, call log and settings
 * providers, each a table in memory that queries, inserts and deletes really go through. Settings
 * written here are also set through Robolectric's Settings, so both ways of reading them agree.
 */
package io.dcloud.uniplugin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Settings;

import org.robolectric.Robolectric;

public class DeviceProvider extends ContentProvider {
    /**
     * Each setupContentProvider call builds its own instance, so every authority has a separate
     * in-memory database holding all five tables.
     */
    private SQLiteDatabase mDatabase;

    /** Serves content://com.android.contacts/data/phones, content://call_log/calls and content://settings/…. */
    public static void install() {
        // All three authorities map to this class; which table is used follows from each URI's
        // last path segment.
        for (String authority : new String[]{"com.android.contacts", "call_log", "settings"}) {
            Robolectric.setupContentProvider(DeviceProvider.class, authority);
        }
    }

    @Override
    public boolean onCreate() {
        // create(null) opens an in-memory database that lasts as long as this provider.
        mDatabase = SQLiteDatabase.create(null);
        mDatabase.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT)");
        mDatabase.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, date INTEGER, duration INTEGER, type INTEGER)");
        // The settings tables keep name and value rows, as insert expects for the mirroring below.
        for (String table : new String[]{"secure", "global", "system"}) {
            mDatabase.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, name TEXT, value TEXT)");
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mDatabase.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDatabase.insert(uri.getLastPathSegment(), null, values);
        // These are null for contact and call rows, which have no name or value columns; they are
        // only used for the three settings URIs.
        String name = values.getAsString("name");
        String value = values.getAsString("value");
        // The whole URI string must match, so a settings URI with an extra segment is stored but
        // not copied into Settings.
        switch (uri.toString()) {
            case "content://settings/secure":
                Settings.Secure.putString(getContext().getContentResolver(), name, value);
                break;
            case "content://settings/global":
                Settings.Global.putString(getContext().getContentResolver(), name, value);
                break;
            case "content://settings/system":
                Settings.System.putString(getContext().getContentResolver(), name, value);
                break;
        }
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes reach the same in-memory tables, so a later query sees the rows gone.
        return mDatabase.delete(uri.getLastPathSegment(), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDatabase.update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
