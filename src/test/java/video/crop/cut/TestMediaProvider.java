/*
 * Serves a single video table from an in-memory SQLite database to ContentResolver calls on the
 * "media" authority, so screens that query MediaStore see the rows a test adds. install registers
 * the provider and runs onCreate, and add inserts a row. query, insert, delete and update all go
 * to the same table whatever the URI, so every media URI reaches this one table.
 */
package video.crop.cut;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The device's MediaStore for tests: a video table in an in-memory database, registered for the
 * authority "media".
 */
public class TestMediaProvider extends ContentProvider {
    /**
     * Assigned in onCreate, so it is null until the provider is installed.
     */
    public SQLiteDatabase db;

    public static TestMediaProvider install() {
        return Robolectric.setupContentProvider(TestMediaProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that lives only as long as this provider, so
        // each install starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, duration INTEGER,"
                + " date_added INTEGER, bucket_id INTEGER, bucket_display_name TEXT, album TEXT, _display_name TEXT,"
                + " resolution TEXT, _size INTEGER)");
        return true;
    }

    /**
     * Title and display name are the file's last path segment. bucket_id is the bucket name's
     * hashCode, so rows with equal names share an id; for example, every "Camera" row gets the
     * same id. Resolution and size are the same for every row.
     */
    public void add(int id, String path, int duration, long dateAdded, String bucket) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("_data", path);
        values.put("title", new java.io.File(path).getName());
        values.put("duration", duration);
        values.put("date_added", dateAdded);
        values.put("bucket_id", bucket.hashCode());
        values.put("bucket_display_name", bucket);
        values.put("album", bucket);
        values.put("_display_name", new java.io.File(path).getName());
        values.put("resolution", "320x240");
        values.put("_size", 1000);
        db.insert("video", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("video", projection, selection, args, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        return "video/mp4";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Appends the new row id to the incoming URI. A failed insert returns -1, which then ends
        // the URI.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("video", null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("video", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("video", values, selection, args);
    }
}
