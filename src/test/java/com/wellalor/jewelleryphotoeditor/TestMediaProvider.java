/*
 * Serves queries and inserts for any URI from a single images table in an in-memory SQLite
 * database that onCreate creates. Tests add gallery rows through addPhoto, and query returns them
 * with the caller's projection, selection and sort order. Delete and update change nothing and
 * return 0, and every type is reported as image/jpeg.
 */
package com.wellalor.jewelleryphotoeditor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

/** Test-only MediaStore: the images table in an in-memory SQLite database. */
public class TestMediaProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each new provider starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (" + Media._ID + " INTEGER PRIMARY KEY, " + Media.BUCKET_ID + " INTEGER, "
                + Media.BUCKET_DISPLAY_NAME + " TEXT, " + Media.DATA + " TEXT, " + Media.DATE_TAKEN + " INTEGER, "
                + Media.ORIENTATION + " INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Appends the new row id to the URI the caller passed, e.g. .../media/3.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
    }

    /** Adds a photo row as a camera or gallery app would. */
    static void addPhoto(android.content.ContentResolver resolver, int bucketId, String bucket, String path, long date) {
        ContentValues row = new ContentValues();
        row.put(Media.BUCKET_ID, bucketId);
        row.put(Media.BUCKET_DISPLAY_NAME, bucket);
        row.put(Media.DATA, path);
        row.put(Media.DATE_TAKEN, date);
        resolver.insert(Media.EXTERNAL_CONTENT_URI, row);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
