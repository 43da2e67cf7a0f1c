/*
 * Drives the trim and crop editors end to end on real generated clips. Each test opens an editor,
 * changes the range, frame ratio or speed through touches and clicks, and presses next. It then
 * checks that PlayVideoActivity was started and probes the file named in that intent's
 * "video_path" extra. The shadows in @Config replace media probing and scanning, so the editors
 * can read the clips. setUp gives every test fresh storage and its own 320x240, four-second source
 * clip.
 */
package video.crop.cut.videocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Supplier;

import video.crop.cut.Device;
import video.crop.cut.R;
import video.crop.cut.playvideo.PlayVideoActivity;

/**
 * CutVideo (trim by stream copy) and CropVideoActivity (crop with a ratio and a speed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.FfprobeRetriever.class, Device.Scanner.class})
public class CutAndCropScreensTest {
    // JUnit deletes this folder after every test, so each source clip belongs to one test only.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File video;

    @Before
    public void setUp() throws Exception {
        Device.freshStorage();
        // The 320 and 240 match the probed output sizes checked later, and the 4 matches the "
        // 00:00:04" end label each editor shows first.
        video = Device.makeVideo(folder.getRoot(), "clip.mp4", 320, 240, 4);
    }

    /** Drags the range's handle at one time to another. */
    static void drag(DurView durView, int from, int position) {
        // All three events share one timestamp; they differ only in action and x.
        long now = SystemClock.uptimeMillis();
        // The press lands at the x of the handle's current time, so from must be a time where a
        // handle sits now (0 for the start, the duration for the end). DurViewTest shows that a
        // press away from both handles is ignored.
        durView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, durView.toX(from), 10, 0));
        // The finger stops one pixel past position's x. The labels checked afterwards show whole
        // seconds only, so this slack never shows in them.
        float x = durView.toX(position) + 1;
        durView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 10, 0));
        durView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    // Fails unless the intent opens PlayVideoActivity, then returns the output path the editor put
    // in it.
    static String played(Intent next) {
        assertEquals(PlayVideoActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("video_path");
    }

    @Test
    public void trimCopiesTheChosenSeconds() throws Exception {
        CutVideo cut = Device.openEditor(CutVideo.class, video);
        assertEquals(" 00:00:04", cut.cutEndTimeView.getText().toString());
        // Pulls the end handle from 4000 ms to 3000 ms, leaving a 0 to 3000 ms selection, which
        // reads 00:00:03.
        drag(cut.durView, 4000, 3000);
        assertEquals(" 00:00:03", cut.selectedTimeView.getText().toString());

        cut.findViewById(R.id.tv_next).performClick();
        // Device.nextScreen is given 60 as its wait limit for the editor to start its next screen.
        String output = played(Device.nextScreen(cut, 60));
        assertTrue(output.endsWith("-cut.mp4"));
        double seconds = Double.parseDouble(Device.probe(output, "format=duration"));
        // The probed duration may be off by up to 0.3 s from the three seconds chosen.
        assertEquals(3.0, seconds, 0.3);
    }

    @Test
    public void cutOfUnderASecondStillEndsInThePlayer() throws Exception {
        CutVideo cut = Device.openEditor(CutVideo.class, video);
        // An end at 800 ms shows as 00:00:00 because the label drops the fraction, yet the export
        // must still produce a file.
        drag(cut.durView, 4000, 800);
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
        // A 1:1 choice must give equal width and height, to within one pixel.
        assertEquals(frame.rightEdge - frame.leftEdge, frame.bottomEdge - frame.topEdge, 1);
        crop.findViewById(R.id.tv_sixteen_to_nine).performClick();
        // 16:9 is checked to within 0.05, and the widened frame must still end inside the view's
        // right padding.
        assertEquals(16 / 9f, (frame.rightEdge - frame.leftEdge) / (frame.bottomEdge - frame.topEdge), 0.05);
        assertTrue(frame.rightEdge <= frame.viewWidth - frame.paddingRight);

        // Opening the speed panel hides the crop frame.
        crop.findViewById(R.id.iv_edit_speed).performClick();
        assertEquals(View.GONE, frame.getVisibility());
        crop.findViewById(R.id.tv_extreme_high).performClick();
        // The top speed sets 2x on both the screen's playbackSpeed and its player.
        assertEquals(2f, crop.playbackSpeed, 0);
        assertEquals(2f, crop.mediaPlayer.speed, 0);
        // At 2x the end label halves, from 4 seconds to 2.
        assertEquals(" 00:00:02", crop.cutEndTimeText.getText().toString());

        // The ratio panel is reopened before 1:1 is chosen again for the export.
        crop.findViewById(R.id.iv_cut_ratio).performClick();
        crop.findViewById(R.id.tv_one_to_one).performClick();
        crop.findViewById(R.id.tv_next).performClick();
        String output = played(Device.nextScreen(crop, 60));
        // On a 320x240 source, the largest 1:1 crop is 240x240. At 2x, the 4-second clip lasts
        // about 2 seconds.
        assertEquals("240", Device.probe(output, "stream=width"));
        assertEquals("240", Device.probe(output, "stream=height"));
        assertEquals(2.0, Double.parseDouble(Device.probe(output, "format=duration")), 0.3);
        // Back from the player, a second save crops the source again.
        crop.findViewById(R.id.tv_next).performClick();
        String second = played(Device.nextScreen(crop, 60));
        assertEquals("240", Device.probe(second, "stream=width"));
        assertEquals("240", Device.probe(second, "stream=height"));
    }

    @Test
    public void slowSpeedStretchesTheChosenSeconds() throws Exception {
        // A second, 480x270 clip five seconds long, so this test does not use the shared 4-second
        // one.
        File wide = Device.makeVideo(folder.getRoot(), "wide.mp4", 480, 270, 5);
        CropVideoActivity crop = Device.openEditor(CropVideoActivity.class, wide);
        // The start moves from 0 to 1000 ms and the end from 5000 to 3000 ms: two seconds are
        // chosen.
        drag(crop.durView, 0, 1000);
        drag(crop.durView, 5000, 3000);
        crop.findViewById(R.id.iv_edit_speed).performClick();
        crop.findViewById(R.id.tv_extreme_slow).performClick();
        // At the slowest speed the two chosen seconds read as four, so the speed is half.
        assertEquals(" 00:00:04", crop.selectedTimeText.getText().toString());

        crop.findViewById(R.id.tv_next).performClick();
        String output = played(Device.nextScreen(crop, 60));
        // No ratio was picked, so the output keeps the source's 480 width.
        assertEquals("480", Device.probe(output, "stream=width"));
        assertEquals(4.0, Double.parseDouble(Device.probe(output, "format=duration")), 0.3);
        // At half speed, the output's second 1 shows the source's second 1.5.
        byte[] shown = Device.frame(output, 1);
        // The output's frame at second 1 must nearly match the source's frame at 1.5 s, over the
        // region (0,0) to (480,260) of the 480-wide picture.
        assertTrue(Device.difference(Device.frame(wide.getPath(), 1.5), shown, 480, 0, 0, 480, 260) < 4);
    }

    /** Waits for the screen to tell of a failed export; it stays, with its dialog closed. */
    static void failed(Activity screen, Supplier<ProgressDialog> dialog, int toasts) throws Exception {
        // toasts is the running total across calls, so the waits follow 1, 2, 3 within one test;
        // 30 is the wait limit.
        Device.waitFor(() -> ShadowToast.shownToastCount() == toasts, 30);
        // The progress dialog must be closed again, and no next screen may have been started.
        assertFalse(dialog.get().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aFailedExportIsToldAndTheScreenStays() throws Exception {
        // All three editors load the clip while it still exists, so only their exports meet the
        // missing file.
        CutVideo cut = Device.openEditor(CutVideo.class, video);
        CropVideoActivity crop = Device.openEditor(CropVideoActivity.class, video);
        MediaCropVideoActivity mediaCrop = Device.openEditor(MediaCropVideoActivity.class, video);
        // The source is gone by the time each export reads it.
        assertTrue(video.delete());

        cut.findViewById(R.id.tv_next).performClick();
        failed(cut, () -> cut.progressDialog, 1);
        crop.findViewById(R.id.tv_next).performClick();
        failed(crop, () -> crop.progressDialog, 2);
        mediaCrop.findViewById(R.id.btn_save).performClick();
        // MediaCropVideoActivity saves from btn_save rather than tv_next.
        failed(mediaCrop, () -> mediaCrop.progressDialog, 3);
    }
}
