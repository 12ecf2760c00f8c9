package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds an Images table and a Videos table. Each row has an auto-increment id, a file name and a
 * file path.
 */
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
        // IF NOT EXISTS means running these statements again does not fail.
        db.execSQL("CREATE TABLE  IF NOT EXISTS Images ( id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, filepath TEXT )");
        db.execSQL("CREATE TABLE  IF NOT EXISTS Videos ( id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, filepath TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
