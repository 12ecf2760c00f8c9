/*
 * SQLite store that maps the name of a hidden media file to the path it was hidden from, with an
 * Images table and a Videos table of identical shape. The public photo and video methods only
 * choose the table and delegate to the private add, getPath and remove. Every row is looked up by
 * filename.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MediaDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "MediaDBHelper";
    private static final int DATABASE_VERSION = 1;
    Context context;

    public MediaDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The AUTOINCREMENT id records insertion order, which getPath relies on through "id DESC".
        db.execSQL("CREATE TABLE  IF NOT EXISTS Images ( id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, filepath TEXT )");
        db.execSQL("CREATE TABLE  IF NOT EXISTS Videos ( id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, filepath TEXT )");
    }

    /**
     * onUpgrade is empty, so raising DATABASE_VERSION leaves the existing tables and rows
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Records a hidden file: its name in the hidden folder and the path it was hidden from.
     */
    private void add(String table, String fileName, String filePath) {
        ContentValues values = new ContentValues();
        values.put("filename", fileName);
        values.put("filepath", filePath);
        // filename is not unique, so adding the same name again keeps both rows.
        getWritableDatabase().insert(table, null, values);
    }

    /**
     * The path a hidden file came from, or null when it has no record.
     */
    private String getPath(String table, String fileName) {
        // Takes the newest row for the name. With rows id 3 and id 7 for "a.jpg", ordering by id
        // DESC with limit 1 returns the path from row 7.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"filepath"}, "filename=?",
                new String[]{fileName}, null, null, "id DESC", "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The finally block closes the cursor even when moveToFirst or getString throws.
            cursor.close();
        }
    }

    private void remove(String table, String fileName) {
        // Deletes every row with that name, including older duplicates.
        getWritableDatabase().delete(table, "filename=?", new String[]{fileName});
    }

    public void addPhoto(String fileName, String filePath) {
        add("Images", fileName, filePath);
    }

    public String getPhotoPath(String fileName) {
        return getPath("Images", fileName);
    }

    public void removePhoto(String fileName) {
        remove("Images", fileName);
    }

    public void addVideo(String fileName, String filePath) {
        add("Videos", fileName, filePath);
    }

    public String getVideoPath(String fileName) {
        return getPath("Videos", fileName);
    }

    public void removeVideo(String fileName) {
        remove("Videos", fileName);
    }

}
