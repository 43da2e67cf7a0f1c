/*
 * Touch listener for the crop activity that ignores every event. Returning false leaves each touch
 * unconsumed for other handlers.
 */
package cropvideo;

import android.view.MotionEvent;
import android.view.View;

import video.crop.cut.videocrop.CropVideoActivity;

public class CropTouchListener implements View.OnTouchListener {
    public final CropVideoActivity activity;

    public CropTouchListener(CropVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
