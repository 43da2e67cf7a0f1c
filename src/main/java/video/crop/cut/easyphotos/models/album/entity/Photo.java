/*
 * Immutable holder of a video's display name, file path and content Uri, all set once in the
 * constructor.
 */
package video.crop.cut.easyphotos.models.album.entity;

import android.net.Uri;

/**
 * One video of the device's MediaStore.
 */
public class Photo {
    public final String name;
    public final String path;
    public final Uri uri;

    public Photo(String name, String path, Uri uri) {
        this.name = name;
        this.path = path;
        this.uri = uri;
    }
}
