/*
 * Sends an implicit video-capture intent to whichever camera app handles it. Its request code,
 * 3002, differs from the crop screen's 3001.
 */
package callbacks;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import ui.gallery.MediaPresenter;

/**
 * The picker's record tile opens the camera for result 3002.
 */
public class VideoRecordListener implements MediaPresenter.RecordListener {
    public final Activity activity;

    public VideoRecordListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecord() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 3002);
    }
}
