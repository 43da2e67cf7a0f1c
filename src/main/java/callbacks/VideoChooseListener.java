/*
 * Reads the chosen video's rotation and opens the crop screen with the path and rotation as
 * extras.
 */
package callbacks;

import android.app.Activity;
import android.content.Intent;

import cropvideo.VideoUtils;
import ui.gallery.MediaItem;
import ui.gallery.MediaPresenter;
import video.crop.cut.videocrop.MediaCropVideoActivity;

/**
 * A video picked in the picker opens the crop screen for result 3001.
 */
public class VideoChooseListener implements MediaPresenter.ChooseListener {
    public final Activity activity;

    public VideoChooseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoose(MediaItem mediaItem) {
        // The video info is read on the calling thread before the screen starts.
        int rotation = VideoUtils.loadVideoInfo(mediaItem.path).rotation;
        // Request code 3001 lets the activity's result handler tell a crop result from the
        // camera's 3002.
        activity.startActivityForResult(new Intent(activity, MediaCropVideoActivity.class)
                .putExtra("videoPath", mediaItem.path).putExtra("rotation", rotation), 3001);
    }
}
