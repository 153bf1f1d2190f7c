// Stand-in for the phone's MediaStore provider (com.android.providers.media, authority "media"),
// which Robolectric doesn't have. It answers queries on MediaStore.Images.Media and
// MediaStore.Video.Media EXTERNAL_CONTENT_URI (content://media/external/images/media and
// content://media/external/video/media) from the files under
// Environment.getExternalStorageDirectory(), walked at each query: images are .jpg, .jpeg and
// .png, videos .mp4 and .gif. Columns: _id, _data, _display_name, _size, datetaken (the file's
// lastModified). An in-memory SQLite table, filled at each query, applies the query's own
// projection, selection, selectionArgs and sortOrder. Nothing is written: insert returns null,
// update and delete return 0. The app's manifest doesn't declare it; register it as the system
// does, e.g. Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final int IMAGES = 1;
    private static final int VIDEO = 2;
    private static final String[] IMAGE_EXTENSIONS = { ".jpg", ".jpeg", ".png" };
    private static final String[] VIDEO_EXTENSIONS = { ".mp4", ".gif" };

    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        uriMatcher.addURI("media", "external/images/media", IMAGES);
        uriMatcher.addURI("media", "external/video/media", VIDEO);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] extensions;
        switch (uriMatcher.match(uri)) {
            case IMAGES:
                extensions = IMAGE_EXTENSIONS;
                break;
            case VIDEO:
                extensions = VIDEO_EXTENSIONS;
                break;
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " _size INTEGER, datetaken INTEGER)");
            addFiles(db, Environment.getExternalStorageDirectory(), extensions);
            Cursor result = db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
            try {
                return copy(result);
            } finally {
                result.close();
            }
        } finally {
            db.close();
        }
    }

    private static void addFiles(SQLiteDatabase db, File dir, String[] extensions) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addFiles(db, file, extensions);
            } else if (hasExtension(file.getName(), extensions)) {
                ContentValues values = new ContentValues();
                values.put("_data", file.getAbsolutePath());
                values.put("_display_name", file.getName());
                values.put("_size", file.length());
                values.put("datetaken", file.lastModified());
                db.insert("files", null, values);
            }
        }
    }

    private static boolean hasExtension(String name, String[] extensions) {
        String lowerName = name.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (lowerName.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    // the rows are copied so that the cursor outlives the in-memory database
    private static Cursor copy(Cursor cursor) {
        MatrixCursor copy = new MatrixCursor(cursor.getColumnNames(), cursor.getCount());
        while (cursor.moveToNext()) {
            Object[] row = new Object[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        row[i] = cursor.getLong(i);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        row[i] = cursor.getDouble(i);
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        row[i] = cursor.getBlob(i);
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        row[i] = null;
                        break;
                    default:
                        row[i] = cursor.getString(i);
                        break;
                }
            }
            copy.addRow(row);
        }
        return copy;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case IMAGES:
                return "vnd.android.cursor.dir/image";
            case VIDEO:
                return "vnd.android.cursor.dir/video";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
