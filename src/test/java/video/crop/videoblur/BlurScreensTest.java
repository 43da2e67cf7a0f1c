/*
 * Saves edited videos from both blur screens and compares frames taken from the source and from
 * the output. Device.difference is called with the frame width and a region's corners, and the
 * tests expect large change inside the box and little outside it. Other tests check that rotation
 * is undone on save, that an unreadable file closes the screen with a toast, that every preset box
 * stays on the shown video, and that the overlay's picture follows the box and the playing video.
 * Each test starts from fresh storage and a 320x240, two-second clip.
 */
package video.crop.videoblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.gzuliyujiang.colorpicker.ColorGradientView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import video.crop.cut.Device;
import video.crop.cut.R;
import video.crop.cut.videocrop.CutBlurView;
import video.crop.cut.playvideo.PlayVideoActivity;

/**
 * SquareCropVideoActivity (blur a chosen box) and BlurVideoActivity (blur or fill the overlay's box).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.FfprobeRetriever.class, Device.Scanner.class})
public class BlurScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File video;

    @Before
    public void setUp() throws Exception {
        Device.freshStorage();
        video = Device.makeVideo(folder.getRoot(), "clip.mp4", 320, 240, 2);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static String played(android.content.Intent next) {
        assertEquals(PlayVideoActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("video_path");
    }

    @Test
    public void blurChangesTheVideoOnlyInsideTheBox() throws Exception {
        SquareCropVideoActivity screen = Device.openEditor(SquareCropVideoActivity.class, video);
        SeekBar radius = screen.findViewById(R.id.radius_seekbar);
        // Progress 8 must reach the view's blur radius and the label, written with no space after
        // the colon.
        radius.setProgress(8);
        assertEquals(8, screen.cutBlurView.getBlurRadius());
        assertEquals("Blur Radius :8", ((TextView) screen.findViewById(R.id.blur_radius)).getText().toString());

        // A 1:1 box, shrunk from its right edge, then moved right and down.
        screen.findViewById(R.id.btn_square).performClick();
        // CutBlurViewBox copies the edges, so it is rebuilt after each drag to see the new box.
        CutBlurViewBox box = new CutBlurViewBox(screen);
        // Grabs the right edge at mid-height and pulls it in by 100 pixels.
        touch(screen.cutBlurView, MotionEvent.ACTION_DOWN, box.right, box.middleY());
        touch(screen.cutBlurView, MotionEvent.ACTION_MOVE, box.right - 100, box.middleY());
        touch(screen.cutBlurView, MotionEvent.ACTION_UP, box.right - 100, box.middleY());
        box = new CutBlurViewBox(screen);
        // A press in the box's middle drags the whole box, here 100 right and 40 down.
        touch(screen.cutBlurView, MotionEvent.ACTION_DOWN, box.middleX(), box.middleY());
        touch(screen.cutBlurView, MotionEvent.ACTION_MOVE, box.middleX() + 100, box.middleY() + 40);
        touch(screen.cutBlurView, MotionEvent.ACTION_UP, box.middleX() + 100, box.middleY() + 40);

        screen.findViewById(R.id.btn_save).performClick();
        String output = played(Device.nextScreen(screen, 60));
        // Both frames are taken at second 1, so any change comes from the blur alone.
        byte[] before = Device.frame(video.getPath(), 1);
        byte[] after = Device.frame(output, 1);
        // The box now covers about x 100-240, y 40-180 of the video.
        assertTrue(Device.difference(before, after, 320, 120, 60, 220, 160) > 20);
        // The strips left of x 80 and right of x 260 lie outside the box and must stay within 4 of
        // the source.
        assertTrue(Device.difference(before, after, 320, 0, 0, 80, 240) < 4);
        assertTrue(Device.difference(before, after, 320, 260, 0, 320, 240) < 4);
        // Back from the player, a second save blurs the same box.
        screen.findViewById(R.id.btn_save).performClick();
        byte[] again = Device.frame(played(Device.nextScreen(screen, 60)), 1);
        // The second output must match the first to within 2 over the whole frame: same box, same
        // radius.
        assertTrue(Device.difference(after, again, 320, 0, 0, 320, 240) < 2);
    }

    @Test
    public void recordingTurned270SavesUpright() throws Exception {
        File turned = Device.turned(video, 270);
        // The turned copy is opened with 270 as well.
        SquareCropVideoActivity screen = Device.openEditor(SquareCropVideoActivity.class, turned, 270);
        screen.findViewById(R.id.btn_save).performClick();
        String output = played(Device.nextScreen(screen, 60));
        // The 320x240 source comes out as 240x320, its sides swapped.
        assertEquals("240x320", Device.probe(output, "stream=width") + "x" + Device.probe(output, "stream=height"));
    }

    @Test
    public void unreadableVideoIsToldAndClosed() throws Exception {
        // newFile leaves the file empty, so neither screen can read it.
        File broken = folder.newFile("broken.mp4");
        int toasts = 0;
        for (Class<? extends Activity> screen : new Class[]{SquareCropVideoActivity.class, EditVideoActivity.class}) {
            // These screens take the path under "videoPath", not the "video_path" key the editors
            // send to the player.
            Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("videoPath", broken.getPath())).setup().get();
            assertTrue(activity.isFinishing());
            // Each screen must finish right after setup and add exactly one toast.
            assertEquals(++toasts, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void everyPresetBoxLiesOnTheVideoShown() throws Exception {
        File wide = Device.makeVideo(folder.getRoot(), "wide.mp4", 480, 270, 1);
        SquareCropVideoActivity screen = Device.openEditor(SquareCropVideoActivity.class, wide);
        CutBlurView box = screen.cutBlurView;
        // The overlay's top and bottom margins match where textureView sits, so box coordinates
        // line up with the shown video.
        assertEquals(box.marginTop, screen.textureView.getTop(), 0);
        assertEquals(box.getHeight() - box.marginBottom, screen.textureView.getBottom(), 0);
        // Seventeen presets, including btn_free, which the crop screen's list does not have.
        for (int preset : new int[]{R.id.btn_free, R.id.btn_original, R.id.btn_square, R.id.btn_landscape,
                R.id.btn_portrait, R.id.btn_univision, R.id.btn_ultrawide, R.id.btn_43, R.id.btn_32, R.id.btn_23,
                R.id.btn_54, R.id.btn_45, R.id.btn_75, R.id.btn_57, R.id.btn_21, R.id.btn_12, R.id.btn_whatsapp}) {
            screen.findViewById(preset).performClick();
            assertTrue(box.rectRight <= box.viewWidth - box.marginRight);
            assertTrue(box.rectBottom <= box.viewHeight - box.marginBottom);
        }
    }

    @Test
    public void untouchedBoxOfASilentClipSavesWithTheLargestRadius() throws Exception {
        File silent = Device.makeVideo(folder.getRoot(), "silent.mp4", 360, 240, 2, false);
        SquareCropVideoActivity screen = Device.openEditor(SquareCropVideoActivity.class, silent);
        ((SeekBar) screen.findViewById(R.id.radius_seekbar)).setProgress(100);
        screen.findViewById(R.id.btn_save).performClick();
        String output = played(Device.nextScreen(screen, 60));
        assertEquals("360", Device.probe(output, "stream=width"));
        // Even the untouched default box must blur the region (100,60) to (260,180) of the
        // 360-wide frame.
        assertTrue(Device.difference(Device.frame(silent.getPath(), 1), Device.frame(output, 1), 360, 100, 60, 260, 180) > 20);
    }

    @Test
    public void colourPickedInTheDialogFillsTheBox() throws Exception {
        BlurVideoActivity screen = Device.openEditor(BlurVideoActivity.class, video);
        screen.findViewById(R.id.btn_color).performClick();
        // btn_color sets colorMode 2; btn_blur sets it back to 1.
        assertEquals(2, screen.colorMode);
        screen.findViewById(R.id.btn_color_picker).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.color_picker_panel).getRootView();
        ColorGradientView panel = dialog.findViewById(R.id.color_picker_panel);
        // Gives the gradient panel a 300x200 size, so a touch at (0,0) hits its top-left corner.
        panel.layout(0, 0, 300, 200);
        // Hue 0 at the left edge, full saturation at the top: red.
        touch(panel, MotionEvent.ACTION_DOWN, 0, 0);
        // The colour lands both in the static selectedColor and on the preview button's
        // background.
        assertEquals(0xFFFF0000, BlurVideoActivity.selectedColor);
        assertEquals(0xFFFF0000, ((ColorDrawable) screen.colorPreviewButton.getBackground()).getColor());

        screen.findViewById(R.id.btn_save).performClick();
        String output = played(Device.nextScreen(screen, 60));
        byte[] after = Device.frame(output, 1);
        // Byte offset of pixel (160,120), the frame's centre, at 3 bytes per pixel.
        int middle = (120 * 320 + 160) * 3;
        // The centre must come out nearly pure red: red above 230, green and blue below 30.
        assertTrue((after[middle] & 0xff) > 230 && (after[middle + 1] & 0xff) < 30 && (after[middle + 2] & 0xff) < 30);
        byte[] before = Device.frame(video.getPath(), 1);
        // The 10-pixel strip at the left edge lies outside the box and stays close to the source.
        assertTrue(Device.difference(before, after, 320, 0, 0, 10, 240) < 4);
    }

    @Test
    public void blurModeBlursTheOverlaysBox() throws Exception {
        BlurVideoActivity screen = Device.openEditor(BlurVideoActivity.class, video);
        screen.findViewById(R.id.btn_color).performClick();
        screen.findViewById(R.id.btn_blur).performClick();
        assertEquals(1, screen.colorMode);
        ((SeekBar) screen.findViewById(R.id.radius_seekbar)).setProgress(10);

        screen.findViewById(R.id.btn_save).performClick();
        String output = played(Device.nextScreen(screen, 60));
        byte[] before = Device.frame(video.getPath(), 1);
        byte[] after = Device.frame(output, 1);
        // Only the blur can change the region (100,80) to (220,160), and it must change it by more
        // than 20.
        assertTrue(Device.difference(before, after, 320, 100, 80, 220, 160) > 20);
        assertTrue(Device.difference(before, after, 320, 0, 0, 10, 240) < 4);
    }

    /** Red of the middle of the overlay's picture, or -1 while it has none. */
    static int middleRed(android.graphics.Bitmap picture) {
        // Reads the middle pixel, so for the 2x1 test picture this is the right, white pixel.
        return picture == null ? -1 : Color.red(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    }

    @Test
    @Config(shadows = Device.Screen.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void squareOverlayFollowsTheBoxAndThePicture() throws Exception {
        // One wide clip, 400x224, and one tall clip, 240x400.
        for (int[] size : new int[][]{{400, 224}, {240, 400}}) {
            // Left half black, right half white.
            Device.shownPicture = android.graphics.Bitmap.createBitmap(new int[]{Color.BLACK, Color.WHITE}, 2, 1,
                    android.graphics.Bitmap.Config.ARGB_8888);
            File clip = Device.makeVideo(folder.getRoot(), size[0] + ".mp4", size[0], size[1], 1);
            SquareCropVideoActivity screen = Device.openEditor(SquareCropVideoActivity.class, clip);
            CutBlurView overlay = screen.cutBlurView;
            // The box shrunk onto the left part, then moved onto the right part.
            CutBlurViewBox box = new CutBlurViewBox(screen);
            // The first box's width is kept and used for both moves.
            float width = box.right - box.left;
            touch(overlay, MotionEvent.ACTION_DOWN, box.right, box.middleY());
            // Pulling the right edge in to 45% of the width leaves the box over the dark part, so
            // the middle red reaches 0.
            touch(overlay, MotionEvent.ACTION_MOVE, box.left + width * 0.45f, box.middleY());
            touch(overlay, MotionEvent.ACTION_UP, box.left + width * 0.45f, box.middleY());
            // Waits up to 10 for the overlay's picture to update.
            Device.waitFor(() -> middleRed(overlay.bitmap) == 0, 10);
            box = new CutBlurViewBox(screen);
            touch(overlay, MotionEvent.ACTION_DOWN, box.middleX(), box.middleY());
            // Moving the box right by 54% of the first width puts its middle over the bright part,
            // so the red passes 200.
            touch(overlay, MotionEvent.ACTION_MOVE, box.middleX() + width * 0.54f, box.middleY());
            touch(overlay, MotionEvent.ACTION_UP, box.middleX() + width * 0.54f, box.middleY());
            Device.waitFor(() -> middleRed(overlay.bitmap) > 200, 10);
            // Played on, the video shows another picture.
            Device.shownPicture = android.graphics.Bitmap.createBitmap(new int[]{Color.RED}, 1, 1,
                    android.graphics.Bitmap.Config.ARGB_8888);
            // Green at pixel (0,0) falling below 50 shows that the overlay repainted from the new
            // red picture.
            Device.waitFor(() -> Color.green(overlay.bitmap.getPixel(0, 0)) < 50, 10);
        }
        // Resets the static picture so that later tests don't see it.
        Device.shownPicture = null;
    }

    @Test
    public void blurOverlaySpansTheFrameWithItsPictureOverTheVideo() throws Exception {
        BlurVideoActivity screen = Device.openEditor(BlurVideoActivity.class, video);
        // The overlay must cover the whole main frame.
        assertEquals(screen.mainFrame.getWidth(), screen.blurSquareView.getWidth());
        assertEquals(screen.mainFrame.getHeight(), screen.blurSquareView.getHeight());
        // The overlay draws its picture from its origin at the video's shown size.
        assertEquals(screen.blurSquareView.getLeft(), screen.rl_video.getLeft() + screen.tv_video.getLeft());
        assertEquals(screen.blurSquareView.getTop(), screen.rl_video.getTop() + screen.tv_video.getTop());
        // The video view's size must equal the static defaultWidth and defaultHeight.
        assertEquals(BlurVideoActivity.defaultWidth, screen.tv_video.getWidth());
        assertEquals(BlurVideoActivity.defaultHeight, screen.tv_video.getHeight());
    }

    /** The blur box of the square screen, in its view's pixels. */
    static class CutBlurViewBox {
        /**
         * Copies made at construction, not live reads of the view's fields.
         */
        final float left, top, right, bottom;

        CutBlurViewBox(SquareCropVideoActivity screen) {
            left = screen.cutBlurView.rectLeft;
            top = screen.cutBlurView.rectTop;
            right = screen.cutBlurView.rectRight;
            bottom = screen.cutBlurView.rectBottom;
        }

        float middleX() {
            return (left + right) / 2;
        }

        float middleY() {
            return (top + bottom) / 2;
        }
    }
}
