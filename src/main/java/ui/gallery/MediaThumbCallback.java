package ui.gallery;

import android.graphics.Bitmap;

/**
 * Applies a loaded thumbnail only when the load key matches its media item.
 */
public class MediaThumbCallback implements ThreadPoolHolder.BitmapCallback {
    public final MediaViewHolder holder;
    public final MediaItem mediaItem;
    public MediaThumbCallback(MediaViewHolder holder, MediaItem mediaItem) {
        this.holder = holder;
        this.mediaItem = mediaItem;
    }
    @Override
    public void onBitmapLoaded(int key, Bitmap bitmap) {
        // The key packs mediaType above id: id 5, mediaType 3 gives 3<<16 | 5 = 196613. Bitmaps
        // for any other key are ignored.
        if (key == (mediaItem.id | mediaItem.mediaType << 16)) {
            holder.thumbnail.setImageBitmap(bitmap);
        }
    }
}
