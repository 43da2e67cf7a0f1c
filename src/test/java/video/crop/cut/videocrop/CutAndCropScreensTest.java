package video.crop.cut.videocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import video.crop.cut.Device;
import video.crop.cut.R;
import video.crop.cut.playvideo.PlayVideoActivity;

/**
 * CutVideo (trim by stream copy) and CropVideoActivity (crop with a ratio and a speed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.FfprobeRetriever.class, Device.Scanner.class})
public class CutAndCropScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File video;

    @Before
    public void setUp() throws Exception {
        Device.freshStorage();
        video = Device.makeVideo(folder.getRoot(), "clip.mp4", 320, 240, 4);
    }

    /** Drags the range's end handle to the given time. */
    static void dragEndTo(DurView durView, int position) {
        long now = SystemClock.uptimeMillis();
        durView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, durView.getWidth() - 1, 10, 0));
        float x = durView.toX(position) + 1;
        durView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 10, 0));
        durView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    static String played(Intent next) {
        assertEquals(PlayVideoActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("video_path");
    }

    @Test
    public void trimCopiesTheChosenSeconds() throws Exception {
        CutVideo cut = Device.openEditor(CutVideo.class, video);
        assertEquals(" 00:00:04", cut.cutEndTimeView.getText().toString());
        dragEndTo(cut.durView, 3000);
        assertEquals(" 00:00:03", cut.selectedTimeView.getText().toString());

        cut.findViewById(R.id.tv_next).performClick();
        String output = played(Device.nextScreen(cut, 60));
        assertTrue(output.endsWith("-cut.mp4"));
        double seconds = Double.parseDouble(Device.probe(output, "format=duration"));
        assertEquals(3.0, seconds, 0.3);
    }

    @Test
    public void cutOfUnderASecondStillEndsInThePlayer() throws Exception {
        CutVideo cut = Device.openEditor(CutVideo.class, video);
        dragEndTo(cut.durView, 800);
        assertEquals(" 00:00:00", cut.selectedTimeView.getText().toString());

        cut.findViewById(R.id.tv_next).performClick();
        String output = played(Device.nextScreen(cut, 60));
        assertTrue(new File(output).isFile());
        assertTrue(Double.parseDouble(Device.probe(output, "format=duration")) < 1);
    }

    @Test
    public void ratioAndSpeedShapeTheCrop() throws Exception {
        CropVideoActivity crop = Device.openEditor(CropVideoActivity.class, video);
        CutView frame = crop.cutView;
        assertEquals(" 00:00:04", crop.cutEndTimeText.getText().toString());

        crop.findViewById(R.id.tv_one_to_one).performClick();
        assertEquals(frame.rightEdge - frame.leftEdge, frame.bottomEdge - frame.topEdge, 1);
        crop.findViewById(R.id.tv_sixteen_to_nine).performClick();
        assertEquals(16 / 9f, (frame.rightEdge - frame.leftEdge) / (frame.bottomEdge - frame.topEdge), 0.05);

        crop.findViewById(R.id.iv_edit_speed).performClick();
        assertEquals(View.GONE, frame.getVisibility());
        crop.findViewById(R.id.tv_extreme_high).performClick();
        assertEquals(2f, crop.playbackSpeed, 0);
        assertEquals(2f, crop.mediaPlayer.speed, 0);
        assertEquals(" 00:00:02", crop.cutEndTimeText.getText().toString());

        crop.findViewById(R.id.iv_cut_ratio).performClick();
        crop.findViewById(R.id.tv_one_to_one).performClick();
        crop.findViewById(R.id.tv_next).performClick();
        String output = played(Device.nextScreen(crop, 60));
        assertEquals("240", Device.probe(output, "stream=width"));
        assertEquals("240", Device.probe(output, "stream=height"));
        assertEquals(2.0, Double.parseDouble(Device.probe(output, "format=duration")), 0.3);
    }
}
