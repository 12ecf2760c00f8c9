/*
 * Serves a media content provider for tests from in-memory lists of file paths, one list per
 * content URI. Tests fill a list through files(), and the code under test reads it back as a
 * one-column cursor. Inserts append the DATA value. Deletes remove a path equal to the first
 * selection argument, unless refuseDeletes makes them throw.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media store for the tests: the file paths (_data) of each table.
 */
public class FakeMediaStore extends ContentProvider {
    final Map<Uri, List<String>> tables = new HashMap<Uri, List<String>>();
    /** As a media store refuses to drop entries that other apps own. */
    boolean refuseDeletes;

    /**
     * Creates an empty list the first time a URI is asked for. Query, insert and delete therefore
     * never see null, and a test's additions land in the same list the provider serves.
     */
    List<String> files(Uri uri) {
        if (!tables.containsKey(uri)) tables.put(uri, new ArrayList<String>());
        return tables.get(uri);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Projection, selection and sort order are ignored: every stored path of the URI comes
        // back, in list order, under the single DATA column.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        for (String path : files(uri)) cursor.addRow(new Object[]{path});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        files(uri).add(values.getAsString(MediaStore.MediaColumns.DATA));
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        if (refuseDeletes) throw new SecurityException("not the owner");
        // Only args[0] is matched, and only its first occurrence is removed. Returns 1 if a path
        // was removed and 0 otherwise.
        return files(uri).remove(args[0]) ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
