/*
 * Reuses the grid adapter for the selected-videos strip. A tap, which the grid reports as a
 * selection, is passed on as an unselect with the same index.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

import video.crop.cut.R;
import video.crop.cut.easyphotos.models.album.entity.Photo;

/**
 * The strip of selected videos; a tap unselects the video.
 */
public class PreviewAdapter extends PhotoAdapter {

    public interface PreviewListener {
        void onPhotoUnselected(int position);
    }

    public PreviewAdapter(Context context, ArrayList<Photo> items, final PreviewListener listener) {
        super(context, items, new PhotoListener() {
            @Override
            public void onPhotoSelected(int position) {
                listener.onPhotoUnselected(position);
            }
        });
        // Set after super() returns but before any row is created, so every row uses the strip
        // layout.
        layout = R.layout.item_preview_selected_photos_easy_photos;
    }
}
