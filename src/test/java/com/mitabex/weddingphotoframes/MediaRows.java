/*
 * Answers every query with a single row that holds dataPath, and accepts every insert by returning
 * the given uri with 1 appended, storing nothing. Delete and update change nothing and report zero
 * rows.
 */
package com.mitabex.weddingphotoframes;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * MediaStore's images as an app that targets legacy storage finds them: a query gives one row
 * whose DATA column is dataPath, and rows with a DATA path may be inserted. Robolectric's own
 * MediaStore refuses DATA, as scoped storage does.
 */
public class MediaRows extends ContentProvider {
    /**
     * Static, so a test sets it before delivering a result; a null value gives a row whose single
     * column is null.
     */
    static String dataPath;

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The row holds one value, so the projection must name exactly one column; MatrixCursor
        // rejects a row whose length differs from its column count.
        MatrixCursor row = new MatrixCursor(projection);
        row.addRow(new Object[]{dataPath});
        return row;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, "1");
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
