/*
 * Builds the album list once per process: getInstance creates the instance and loads it with the
 * application context, on whichever thread calls first. load reads videos newest first and puts
 * each one into the all-videos album and into its folder's album. Example: A in Camera, B in
 * Download and C in Camera give all: A, B, C; Camera: A, C; Download: B.
 */
package media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import album.Album;
import video.crop.cut.MutiApplication;
import video.crop.cut.R;
import video.crop.cut.easyphotos.models.album.entity.Photo;

/**
 * The albums of the device's videos, read from the MediaStore when first asked for: all videos
 * first, newest first, then one album a folder.
 */
public class MediaManager {
    public static MediaManager instance;
    public final List<Album> albums = new ArrayList<>();

    public static MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
            instance.load(MutiApplication.instance);
        }
        return instance;
    }

    public void load(Context context) {
        // Insertion order keeps folders in the order of their newest video.
        Map<String, Album> folders = new LinkedHashMap<>();
        Album all = new Album(context.getString(R.string.media));
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // Columns follow the projection: 0 is the id, 1 the path, 2 the display name and 3
                // the folder name. The id becomes a content URI.
                Photo photo = new Photo(cursor.getString(2), cursor.getString(1),
                        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                all.photos.add(photo);
                String folder = cursor.getString(3);
                if (!folders.containsKey(folder)) {
                    folders.put(folder, new Album(folder));
                }
                // The same Photo object sits in both lists.
                folders.get(folder).photos.add(photo);
            }
        } finally {
            cursor.close();
        }
        // With no videos nothing is added, so every listed album holds at least one video, which
        // the covers need.
        if (!all.photos.isEmpty()) {
            albums.add(all);
            albums.addAll(folders.values());
        }
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public ArrayList<Photo> getAlbumPhotos(int position) {
        // Returns the album's own list, not a copy.
        return albums.get(position).photos;
    }
}
