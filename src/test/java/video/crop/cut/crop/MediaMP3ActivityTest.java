/*
 * Checks that MediaMP3Activity hides the gallery button. With one Movies video in the provider,
 * clicking that video's tile must open the crop screen for it under request code 3001. The steps
 * match the ChooseMediaActivity tests: wait for the directory task, idle the looper, then measure
 * and lay out the grid so the tiles exist.
 */
package video.crop.cut.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import video.crop.cut.R;
import video.crop.cut.TestMediaProvider;
import video.crop.cut.videocrop.MediaCropVideoActivity;

@RunWith(RobolectricTestRunner.class)
public class MediaMP3ActivityTest {

    @Test
    public void pickingAVideoOpensTheCropScreen() throws Exception {
        TestMediaProvider media = TestMediaProvider.install();
        media.add(1, "/sdcard/Movies/b.mp4", 8000, 300, "Movies");
        MediaMP3Activity picker = Robolectric.buildActivity(MediaMP3Activity.class).setup().get();
        assertEquals(View.GONE, picker.findViewById(R.id.btn_gallery).getVisibility());
        // get() blocks on the background load, and idling then delivers its posted result to the
        // grid.
        picker.presenter.dirTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = picker.findViewById(R.id.gallery_media);
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 400);
        // The record tile comes first.
        grid.getChildAt(1).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(3001, crop.requestCode);
        assertEquals(MediaCropVideoActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals("/sdcard/Movies/b.mp4", crop.intent.getStringExtra("videoPath"));
    }
}
