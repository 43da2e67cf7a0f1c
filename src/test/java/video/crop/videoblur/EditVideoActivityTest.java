/*
 * Drives EditVideoActivity under Robolectric against real clips that Device writes, and reads the
 * exported files back through Device's probes and frame grabs. open fakes the player's media info
 * and reports both surfaces as created, export runs an export and returns the file path, and size
 * formats the probed dimensions. The tests check that play and pause reach both players, that the
 * trimmed slice reaches the command, and that the fit and position buttons move the foreground.
 * They also cover the output size and pixels for the blurred and colour backgrounds.
 */
package video.crop.videoblur;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

import video.crop.cut.Device;
import video.crop.cut.R;
import video.crop.cut.playvideo.PlayVideoActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.FfprobeRetriever.class, Device.Scanner.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditVideoActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File video;
    // blurredBackgroundKeepsTheFitAndPosition replaces this for each clip, so export always acts
    // on the editor opened most recently.
    EditVideoActivity editor;

    @Before
    public void setUp() throws Exception {
        Device.freshStorage();
        // The clip has no sound, which every export takes.
        video = Device.makeVideo(folder.getRoot(), "clip.mp4", 720, 540, 3, false);
        editor = open(video);
    }

    // Gives the path a 3000 ms duration and no preparation delay in ShadowMediaPlayer, then builds
    // and sets up the activity with the path in the videoPath extra. The same 3000 ms is used even
    // for the 2 s clips. Robolectric creates no surfaces itself, so the loop calls surfaceCreated
    // on every callback registered on both fake holders.
    static EditVideoActivity open(File video) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class,
                new Intent().putExtra("videoPath", video.getPath())).setup().get();
        // The device creates both surfaces.
        for (int id : new int[]{R.id.multiSurfaceView1, R.id.multiSurfaceView3}) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(
                    editor.findViewById(id))).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }
        return editor;
    }

    // Clicking btn_gallery starts an export with the editor's current settings. Device.nextScreen,
    // given 60, returns the intent of the next screen the editor starts. That screen must be
    // PlayVideoActivity, and the output path comes from its video_path extra. Each call makes a
    // new export.
    String export() throws Exception {
        editor.findViewById(R.id.btn_gallery).performClick();
        Intent next = Device.nextScreen(editor, 60);
        assertEquals(PlayVideoActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("video_path");
    }

    // Width and height are probed separately and joined, for example "320x320".
    String size(String output) throws Exception {
        return Device.probe(output, "stream=width") + "x" + Device.probe(output, "stream=height");
    }

    @Test
    public void playPauseDrivesBothPlayersAndTheSliceReachesTheExport() throws Exception {
        // Both players are already playing once the editor is set up; a single play-button click
        // pauses both.
        assertTrue(editor.playerOne.isPlaying() && editor.playerTwo.isPlaying());
        // The right pointer shows the 3000 ms given to ShadowMediaPlayer in open.
        assertEquals("00:00:03", ((TextView) editor.findViewById(R.id.right_pointer)).getText().toString());
        editor.findViewById(R.id.iv_play).performClick();
        assertFalse(editor.playerOne.isPlaying() || editor.playerTwo.isPlaying());

        // Drag the left handle to a third of the track: the slice starts just after 1 s.
        editor.seekBar.layout(0, 0, 320, 32);
        long now = SystemClock.uptimeMillis();
        // This is the bar x for 1000 ms on the 320-wide layout. One pixel more keeps the slice
        // start at or past 1 s instead of just below it.
        float x = editor.seekBar.toSeekBarPosition(1000) + 1;
        // The down at x 0 lands on the left handle, which starts there; the up at the new x drops
        // it. No move event is sent.
        editor.seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        editor.seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals("00:00:01", ((TextView) editor.findViewById(R.id.left_pointer)).getText().toString());

        editor.findViewById(R.id.btn_blur_none).performClick();
        String output = export();
        int ss = Arrays.asList(editor.command).indexOf("-ss");
        // The slice reaches the command as whole seconds: a start of 1 and a length of 1, with -t
        // right after -ss. The probed duration must then be within 0.3 s of that length.
        assertArrayEquals(new String[]{"-ss", "1", "-t", "1"}, Arrays.copyOfRange(editor.command, ss, ss + 4));
        assertEquals(1.0, Double.parseDouble(Device.probe(output, "format=duration")), 0.3);
        // Even with no blur the export is the 320 square.
        assertEquals("320x320", size(output));
    }

    @Test
    public void fitAndPositionButtonsMoveTheForeground() {
        SurfaceView foreground = editor.findViewById(R.id.multiSurfaceView3);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) foreground.getLayoutParams();
        // 720x540 in a 320 square: 320x240, centred.
        assertEquals(240, params.height);
        assertEquals(40, params.topMargin);
        editor.findViewById(R.id.btntop).performClick();
        // Top and bottom place the 240-high view at margins 0 and 320 - 240 = 80.
        assertEquals(0, ((FrameLayout.LayoutParams) foreground.getLayoutParams()).topMargin);
        editor.findViewById(R.id.btnbottom).performClick();
        assertEquals(80, ((FrameLayout.LayoutParams) foreground.getLayoutParams()).topMargin);
        editor.findViewById(R.id.btnsquare).performClick();
        params = (FrameLayout.LayoutParams) foreground.getLayoutParams();
        // The square fit makes the view 220 wide, centred at (320 - 220) / 2 = 50.
        assertEquals(220, params.width);
        assertEquals(50, params.leftMargin);
        editor.findViewById(R.id.btnfull).performClick();
        assertEquals(320, ((FrameLayout.LayoutParams) foreground.getLayoutParams()).height);
    }

    @Test
    public void blurredAndColourBackgroundsExport() throws Exception {
        // An export with no background chosen comes out as the 320 square.
        assertEquals("320x320", size(export()));

        // At 200 wide, each of the ten cells is 20 px, so x 90 falls in cell index 4, the fifth.
        editor.colorPicker.layout(0, 0, 200, 40);
        long now = SystemClock.uptimeMillis();
        // The fifth of ten cells.
        editor.colorPicker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 90, 20, 0));
        assertEquals(0xFF4182B6, editor.backgroundColor);
        String output = export();
        // With a colour background, the output is 720 square, matching the clip's width instead of
        // the 320 square.
        assertEquals("720x720", size(output));
        // The frame is read as 3 bytes per pixel in rows of 720. So (5 * 720 + 360) * 3 is the red
        // byte at row 5, column 360, with green and blue after it. Each byte must be within 8 of
        // the picked colour.
        byte[] frame = Device.frame(output, 1);
        // The top edge is background: the picked colour.
        assertEquals(0x41, frame[(5 * 720 + 360) * 3] & 0xff, 8);
        assertEquals(0x82, frame[(5 * 720 + 360) * 3 + 1] & 0xff, 8);
        assertEquals(0xB6, frame[(5 * 720 + 360) * 3 + 2] & 0xff, 8);
    }

    @Test
    public void blurredBackgroundKeepsTheFitAndPosition() throws Exception {
        // A fit on one clip, a position on the other.
        for (int[] clip : new int[][]{{1280, 720, R.id.btnsquare}, {960, 540, R.id.btnbottom}}) {
            // Each clip is 2 s long and gets a fresh editor. At 960x540, scaling to 320 gives a
            // 180-high view, which bottom puts at top margin 140.
            editor = open(Device.makeVideo(folder.getRoot(), clip[0] + ".mp4", clip[0], clip[1], 2, false));
            editor.findViewById(clip[2]).performClick();
            // The layout is read before any export. Its margins and size are where the foreground
            // sits in the 320 frame, which both exports are compared against.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editor.findViewById(R.id.multiSurfaceView3).getLayoutParams();
            String blurred = export();
            assertEquals("320x320", size(blurred));
            editor.findViewById(R.id.btn_blur_none).performClick();
            // The second export, with no blur, is the reference. Only the background should differ
            // from the blurred export.
            byte[] plain = Device.frame(export(), 1);
            byte[] frame = Device.frame(blurred, 1);
            // The same foreground where the buttons put it, over a blurred background.
            int left = params.leftMargin, top = params.topMargin;
            // The foreground is compared 4 px inside its edges and must differ by less than 4. The
            // band above it, from row 0 to 4 px short of its top, must differ by more than 10.
            assertTrue(Device.difference(plain, frame, 320, left + 4, top + 4, left + params.width - 4, top + params.height - 4) < 4);
            assertTrue(Device.difference(plain, frame, 320, 0, 0, 320, top - 4) > 10);
        }
    }
}
