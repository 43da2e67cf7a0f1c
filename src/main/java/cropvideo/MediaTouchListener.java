/*
 * Touch listener for the media crop activity that ignores every event. Returning false leaves each
 * touch unconsumed for other handlers.
 */
package cropvideo;

import android.view.MotionEvent;
import android.view.View;

import video.crop.cut.videocrop.MediaCropVideoActivity;

public class MediaTouchListener implements View.OnTouchListener {
    public final MediaCropVideoActivity activity;

    public MediaTouchListener(MediaCropVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
