package com.pelberel.photo.frames.dual;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The media store of a device with legacy storage, which the app targets: a row keeps the file
 * path the app gives it. Robolectric's own media store refuses such paths, as newer devices do.
 * It answers the one query the app makes, by path.
 */
public class LegacyMediaStore extends ContentProvider {
    /**
     * A row's id is its index here plus one; rows are never removed, so ids stay valid.
     */
    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only selectionArgs[0] is read, as the path; uri, selection, projection and sort order
        // are ignored, and a null or empty selectionArgs throws.
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
        // A path inserted twice matches twice, one row per insert.
        for (int id = 1; id <= paths.size(); id++) {
            if (paths.get(id - 1).equals(selectionArgs[0])) {
                cursor.addRow(new Object[] {id});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
