/*
 * Exercises the media picker against three rows. One of them, at 1000 ms, is below the 2000 ms
 * minimum and is left out of the grid. open builds the picker with duration limits and a record
 * flag, then waits for the presenter's directory task. It drains the main looper so the results
 * reach the views, then lays the grid out at 320 by 400 so there are children to click. The tests
 * check which activity each tile starts, under which request code, and how results are passed
 * back.
 */
package video.crop.cut.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import video.crop.cut.R;
import video.crop.cut.TestMediaProvider;
import video.crop.cut.gallery.FolderList;
import video.crop.cut.videocrop.MediaCropVideoActivity;

@RunWith(RobolectricTestRunner.class)
public class ChooseMediaActivityTest {

    @Before
    public void setUp() {
        // A fresh provider for each test. The Movies rows (date_added 300 and 400) are newer than
        // the Camera row (100).
        TestMediaProvider media = TestMediaProvider.install();
        media.add(1, "/sdcard/DCIM/Camera/a.mp4", 5000, 100, "Camera");
        media.add(2, "/sdcard/Movies/b.mp4", 8000, 300, "Movies");
        media.add(3, "/sdcard/Movies/short.mp4", 1000, 400, "Movies");
    }

    ChooseMediaActivity open(boolean needRecord) throws Exception {
        Intent intent = new Intent().putExtra("need_record", needRecord).putExtra("sort_mode", 0)
                .putExtra("min_video_duration", 2000).putExtra("max_video_duration", 60000);
        ChooseMediaActivity picker = Robolectric.buildActivity(ChooseMediaActivity.class, intent).setup().get();
        // Blocks until the background directory load finishes. Its results are posted afterwards,
        // so the looper must be idled before the grid has items.
        picker.presenter.dirTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = picker.findViewById(R.id.gallery_media);
        // RecyclerView creates no child views until it is measured and laid out, and nothing here
        // does that for it.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 400);
        return picker;
    }

    @Test
    public void pickingAVideoOpensTheCropScreenAndForwardsItsResult() throws Exception {
        ChooseMediaActivity picker = open(false);
        RecyclerView grid = picker.findViewById(R.id.gallery_media);
        // Two tiles, a.mp4 and b.mp4. short.mp4, at 1000 ms, is under min_video_duration.
        assertEquals(2, grid.getAdapter().getItemCount());

        // Tiles run newest first: b.mp4 (date_added 300) at position 0 and a.mp4 (100) at position
        // 1.
        grid.getChildAt(1).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(3001, crop.requestCode);
        assertEquals(MediaCropVideoActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/Camera/a.mp4", crop.intent.getStringExtra("videoPath"));

        // A cancelled crop leaves the picker open. Only RESULT_OK finishes it and passes on
        // RESULT_OK with result_type 4001.
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertFalse(picker.isFinishing());
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("video_path", "/out.mp4"));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(4001, shadowOf(picker).getResultIntent().getIntExtra("result_type", 0));
    }

    @Test
    public void recordTileOpensTheCameraAndItsResultIsForwarded() throws Exception {
        // need_record true puts the record tile at position 0, and clicking it starts video
        // capture under code 3002.
        ChooseMediaActivity picker = open(true);
        RecyclerView grid = picker.findViewById(R.id.gallery_media);
        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(3002, camera.requestCode);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());

        // A camera result is passed on with result_type 4002 rather than the crop's 4001.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(4002, shadowOf(picker).getResultIntent().getIntExtra("result_type", 0));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void galleryButtonOpensFolderListAndClosingSavesTheFolder() throws Exception {
        // Only the duration limits are passed; need_record and sort_mode are absent.
        Intent intent = new Intent().putExtra("min_video_duration", 2000).putExtra("max_video_duration", 60000);
        ActivityController<ChooseMediaActivity> controller = Robolectric.buildActivity(ChooseMediaActivity.class, intent).setup();
        ChooseMediaActivity picker = controller.get();
        picker.presenter.dirTask.get();
        shadowOf(Looper.getMainLooper()).idle();

        picker.findViewById(R.id.btn_gallery).performClick();
        assertEquals(FolderList.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

        // Sets the third directory by hand, then drives the lifecycle through to destroy. That
        // must write media_dir.dir in the cache directory.
        picker.presenter.selectedDir = picker.presenter.dirs.get(2);
        controller.pause().stop().destroy();
        java.io.File saved = new java.io.File(picker.getCacheDir(), "media_dir.dir");
        // The file appears some time after destroy, so the test polls every 20 ms for up to five
        // seconds instead of checking once.
        long end = System.currentTimeMillis() + 5000;
        while (!saved.isFile() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(saved.isFile());
    }
}
