package com.android.videoeditor.freeapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The device's MediaStore for the tests (authority "media"): for each kind of its Uris ("video",
 * "images", "audio") one row per served file, ids from 1, the first file newest.
 */
public class TestMediaProvider extends ContentProvider {
    private static final Map<String, File[]> FILES = new HashMap<>();

    /** Serves the files as the rows of the kind and registers the provider. */
    public static void serve(String kind, File... files) {
        FILES.put(kind, files);
        Robolectric.buildContentProvider(TestMediaProvider.class).create("media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** All rows of the Uri's kind, or the one its id names; a bucket_display_name selection picks that folder. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_id", "bucket_display_name", "datetaken", "duration"});
        File[] files = FILES.getOrDefault(uri.getPathSegments().get(1), new File[0]);
        String id = uri.getLastPathSegment();
        for (int i = 0; i < files.length; i++) {
            String bucket = files[i].getParentFile().getName();
            if ((selection == null || !selection.startsWith("bucket_display_name") || bucket.equalsIgnoreCase(args[0]))
                    && (!id.matches("\\d+") || id.equals(String.valueOf(i + 1)))) {
                cursor.addRow(new Object[]{files[i].getPath(), i + 1, bucket, 1000L * (files.length - i), 2000});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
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
