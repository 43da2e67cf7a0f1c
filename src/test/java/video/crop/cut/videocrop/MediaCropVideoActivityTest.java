/*
 * Exercises MediaCropVideoActivity's ratio presets, frame dragging and save against generated
 * clips of several shapes, probing each saved file's size. It also checks that
 * SquareCropVideoActivity's blur box fits and resizes the same way. Some tests pin the screen to
 * 360x800 dp, so frame positions depend on a known display. A save must start PlayVideoActivity;
 * one test then builds that player from the same intent to check its info labels.
 */
package video.crop.cut.videocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import video.crop.cut.Device;
import video.crop.cut.R;
import video.crop.cut.playvideo.PlayVideoActivity;
import video.crop.videoblur.SquareCropVideoActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.FfprobeRetriever.class, Device.Scanner.class})
public class MediaCropVideoActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Device.freshStorage();
    }

    // Each test opens its screen through this method, so a hidden crop frame fails the test at
    // once.
    MediaCropVideoActivity open(File video) throws Exception {
        MediaCropVideoActivity activity = Device.openEditor(MediaCropVideoActivity.class, video);
        assertEquals(View.VISIBLE, activity.cutView.getVisibility());
        return activity;
    }

    @Test
    public void squareCropOfTheWholeRangeIsSavedAndShown() throws Exception {
        Device.mediaPlayerPlaysAnything();
        File video = Device.makeVideo(folder.getRoot(), "clip.mp4", 320, 240, 4);
        MediaCropVideoActivity activity = open(video);
        // endPosition starts at the whole 4000 ms of the clip.
        assertEquals(4000, activity.endPosition);
        assertEquals(" 00:00:04", activity.cutEndView.getText().toString());

        activity.findViewById(R.id.btn_square).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        Intent played = Device.nextScreen(activity, 60);
        assertEquals(PlayVideoActivity.class.getName(), played.getComponent().getClassName());
        String output = played.getStringExtra("video_path");
        // The output must lie under the screen's outputDir and carry the -crop.mp4 suffix.
        assertTrue(output.startsWith(activity.outputDir) && output.endsWith("-crop.mp4"));
        assertEquals("240", Device.probe(output, "stream=width"));
        assertEquals("240", Device.probe(output, "stream=height"));
        // Back from the player, a second save crops the source again.
        activity.findViewById(R.id.btn_save).performClick();
        String second = Device.nextScreen(activity, 60).getStringExtra("video_path");
        assertEquals("240", Device.probe(second, "stream=width"));
        assertEquals("240", Device.probe(second, "stream=height"));

        // The player is built from the very intent the editor sent, so its labels describe the
        // first output.
        Activity player = Robolectric.buildActivity(PlayVideoActivity.class, played).setup().get();
        assertEquals("240x240", ((TextView) player.findViewById(R.id.txt_resolution)).getText().toString());
        // The whole range was kept, so the length label reads four seconds.
        assertEquals("00:04", ((TextView) player.findViewById(R.id.txt_length)).getText().toString());
        assertEquals(".mp4", ((TextView) player.findViewById(R.id.txt_format)).getText().toString());
        assertEquals(output, ((TextView) player.findViewById(R.id.txt_location)).getText().toString());
        // The size label must equal formatFileSize of the output's byte length, called with true.
        assertEquals(PlayVideoActivity.formatFileSize(new File(output).length(), true),
                ((TextView) player.findViewById(R.id.txt_size)).getText().toString());
    }

    // All sixteen ratio buttons of the screen, in one array shared by the preset test.
    static final int[] PRESETS = {R.id.btn_original, R.id.btn_square, R.id.btn_landscape, R.id.btn_portrait,
            R.id.btn_univision, R.id.btn_ultrawide, R.id.btn_43, R.id.btn_32, R.id.btn_23, R.id.btn_54, R.id.btn_45,
            R.id.btn_75, R.id.btn_57, R.id.btn_21, R.id.btn_12, R.id.btn_whatsapp};

    @Test
    public void everyPresetFrameLiesOnTheVideoShown() throws Exception {
        File tall = Device.makeVideo(folder.getRoot(), "tall.mp4", 200, 480, 1);
        File wide = Device.makeVideo(folder.getRoot(), "wide.mp4", 400, 300, 1);
        MediaCropVideoActivity activity = null;
        // A tall 200x480 clip and a wide 400x300 clip, so every preset is tried where height
        // limits the frame and where width does.
        for (File video : new File[]{tall, wide}) {
            activity = open(video);
            CutView frame = activity.cutView;
            for (int preset : PRESETS) {
                activity.findViewById(preset).performClick();
                // After every preset, the frame must stay within the view less its right and
                // bottom padding.
                assertTrue(frame.rightEdge <= frame.viewWidth - frame.paddingRight);
                assertTrue(frame.bottomEdge <= frame.viewHeight - frame.paddingBottom);
            }
        }
        // activity now holds the last screen opened, the one on the wide clip.
        activity.findViewById(R.id.btn_landscape).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        String output = Device.nextScreen(activity, 60).getStringExtra("video_path");
        // The frame spans the clip's full width, so only the height is cut.
        assertEquals("400", Device.probe(output, "stream=width"));
        // ffmpeg's crop takes an even height for its 4:2:0 picture.
        assertEquals(224, Integer.parseInt(Device.probe(output, "stream=height")));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void squareOfAPortraitClipShownWholeIsSquare() throws Exception {
        // A 300x400 portrait clip, shown whole on the pinned 360x800 dp screen.
        File portrait = Device.makeVideo(folder.getRoot(), "portrait.mp4", 300, 400, 1);
        MediaCropVideoActivity activity = open(portrait);
        activity.findViewById(R.id.btn_square).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        String output = Device.nextScreen(activity, 60).getStringExtra("video_path");
        // The square takes the clip's full 300-pixel width.
        assertEquals("300", Device.probe(output, "stream=width"));
        assertEquals("300", Device.probe(output, "stream=height"));
        // The blur screen's box takes the same fit.
        SquareCropVideoActivity screen = Device.openEditor(SquareCropVideoActivity.class, portrait);
        screen.findViewById(R.id.btn_square).performClick();
        CutBlurView box = screen.cutBlurView;
        // The blur box is checked with no tolerance: the sides must be exactly equal and the box
        // must end above the bottom margin.
        assertEquals(box.rectRight - box.rectLeft, box.rectBottom - box.rectTop, 0);
        assertTrue(box.rectBottom <= box.viewHeight - box.marginBottom);
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void wholeFrameKeepsTheVideoSizeWhenTheSpareHeightIsOdd() throws Exception {
        // Picking 4:3 on a 400x300 clip asks for the clip's own shape, so the save must keep both
        // sides unchanged.
        MediaCropVideoActivity activity = open(Device.makeVideo(folder.getRoot(), "wide.mp4", 400, 300, 1));
        activity.findViewById(R.id.btn_43).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        String output = Device.nextScreen(activity, 60).getStringExtra("video_path");
        assertEquals("400", Device.probe(output, "stream=width"));
        assertEquals("300", Device.probe(output, "stream=height"));
    }

    /** Drags a view's content by dx, dy from a point, in one move. */
    static void drag(View view, float x, float y, float dx, float dy) {
        // The move jumps straight to the end point, with no points in between.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void edgesDraggedInThenOutKeepTheChosenRatio() throws Exception {
        File portrait = Device.makeVideo(folder.getRoot(), "portrait.mp4", 300, 400, 1);
        MediaCropVideoActivity activity = open(portrait);
        activity.findViewById(R.id.btn_square).performClick();
        CutView frame = activity.cutView;
        // The press is at the mid-height of the right edge, so it grabs that edge rather than a
        // corner.
        float middle = (frame.topEdge + frame.bottomEdge) / 2;
        // The right edge goes in by 100 and then out by 50. The bottom follows it so the square
        // holds.
        drag(frame, frame.rightEdge, middle, -100, 0);
        drag(frame, frame.rightEdge, middle, 50, 0);
        assertEquals(frame.rightEdge - frame.leftEdge, frame.bottomEdge - frame.topEdge, 1);
        // The square first spans the full width, so after in 100 and out 50 it ends 50 pixels
        // short of viewWidth.
        assertEquals(frame.viewWidth - 50, frame.rightEdge, 1);
        float centre = (frame.leftEdge + frame.rightEdge) / 2;
        // The bottom edge, grabbed at its centre, now goes in 100 and out 50. The right edge
        // follows and ends 100 short of viewWidth.
        drag(frame, centre, frame.bottomEdge, 0, -100);
        drag(frame, centre, frame.bottomEdge, 0, 50);
        assertEquals(frame.rightEdge - frame.leftEdge, frame.bottomEdge - frame.topEdge, 1);
        assertEquals(frame.viewWidth - 100, frame.rightEdge, 1);

        // The blur screen's box grows back the same way.
        SquareCropVideoActivity screen = Device.openEditor(SquareCropVideoActivity.class, portrait);
        screen.findViewById(R.id.btn_square).performClick();
        CutBlurView box = screen.cutBlurView;
        // The blur box's right edge is remembered; here the box is resized from its left edge, so
        // the right should stay put.
        float right = box.rectRight;
        middle = (box.rectTop + box.rectBottom) / 2;
        // The left edge moves in by 100 and back out by 50, keeping the box square with the right
        // edge fixed.
        drag(box, box.rectLeft, middle, 100, 0);
        drag(box, box.rectLeft, middle, -50, 0);
        assertEquals(box.rectRight - box.rectLeft, box.rectBottom - box.rectTop, 1);
        assertEquals(right, box.rectRight, 1);
        centre = (box.rectLeft + box.rectRight) / 2;
        // Shrinking from the bottom and growing back by half moves the right edge in by 50 to keep
        // the square.
        drag(box, centre, box.rectBottom, 0, -100);
        drag(box, centre, box.rectBottom, 0, 50);
        assertEquals(box.rectRight - box.rectLeft, box.rectBottom - box.rectTop, 1);
        assertEquals(right - 50, box.rectRight, 1);
    }
}
