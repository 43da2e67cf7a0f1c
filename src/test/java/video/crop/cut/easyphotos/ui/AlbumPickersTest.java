/*
 * Tests the single and multi video pickers against three provider rows in two albums. setUp
 * installs a fresh provider and clears MediaManager.instance, a static that would otherwise carry
 * the previous test's album data. layOut gives a RecyclerView a 320 by 400 size so its children
 * exist to be clicked. The tests cover album switching, the editor each crop mode opens, the
 * selection counter and its limit of 100, the album title's press animation, and the URIs the
 * selector returns.
 */
package video.crop.cut.easyphotos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import media.MediaManager;
import video.crop.cut.R;
import video.crop.cut.TestMediaProvider;
import video.crop.cut.videocrop.MediaCropVideoActivity;
import video.crop.videoblur.BlurVideoActivity;
import video.crop.videoblur.SquareCropVideoActivity;

@RunWith(RobolectricTestRunner.class)
public class AlbumPickersTest {
    TestMediaProvider media;

    @Before
    public void setUp() {
        media = TestMediaProvider.install();
        MediaManager.instance = null;
    }

    /**
     * By date, b.mp4 (300) is newest, then c.mp4 (200), then a.mp4 (100). Camera holds two videos
     * and Movies holds one.
     */
    void addVideos() {
        media.add(1, "/sdcard/DCIM/Camera/a.mp4", 5000, 100, "Camera");
        media.add(2, "/sdcard/Movies/b.mp4", 8000, 300, "Movies");
        media.add(3, "/sdcard/DCIM/Camera/c.mp4", 3000, 200, "Camera");
    }

    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 400);
    }

    String text(PuzzleSingleActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_album_items)).getText().toString();
    }

    @Test
    public void singlePickerSwitchesAlbumsAndOpensTheEditorOfItsMode() {
        addVideos();
        PuzzleSingleActivity screen = Robolectric.buildActivity(PuzzleSingleActivity.class).setup().get();
        // The opening album holds all three videos, newest first.
        assertEquals("All videos", text(screen));
        assertEquals(3, screen.photos.size());
        assertEquals("/sdcard/Movies/b.mp4", screen.photos.get(0).path);

        RecyclerView albums = screen.findViewById(R.id.rv_album_items);
        // Opening the drawer fills the album list. Row 2 selects Camera, whose two videos then
        // replace the photos list.
        screen.findViewById(R.id.gallery_drawer).performClick();
        layOut(albums);
        albums.getChildAt(2).performClick();
        assertEquals("Camera", text(screen));
        assertEquals(2, screen.photos.size());

        RecyclerView grid = screen.findViewById(R.id.rv_photos);
        layOut(grid);
        Class<?>[] editors = {MediaCropVideoActivity.class, SquareCropVideoActivity.class, BlurVideoActivity.class};
        // cropMode is static, so the same click opens the editor for each mode in turn: 1 crop, 2
        // square crop, 3 blur. The line after the loop restores 1 so later tests start from that
        // mode.
        for (int mode = 1; mode <= 3; mode++) {
            PuzzleSingleActivity.cropMode = mode;
            // In Camera, c.mp4 (200) sorts first, so child 1 is a.mp4.
            grid.getChildAt(1).performClick();
            Intent editor = shadowOf(screen).getNextStartedActivity();
            assertEquals(editors[mode - 1].getName(), editor.getComponent().getClassName());
            assertEquals("/sdcard/DCIM/Camera/a.mp4", editor.getStringExtra("videoPath"));
        }
        PuzzleSingleActivity.cropMode = 1;
    }

    @Test
    public void pickerWithoutVideosCloses() {
        // With an empty provider, the picker finishes itself during setup.
        assertTrue(Robolectric.buildActivity(PuzzleSingleActivity.class).setup().get().isFinishing());
    }

    @Test
    public void selectorCountsSelectionsUpToAHundred() {
        addVideos();
        PuzzleSelectorActivity screen = Robolectric.buildActivity(PuzzleSelectorActivity.class).setup().get();
        TextView done = screen.findViewById(R.id.tv_done);
        TextView message = screen.findViewById(R.id.tv_message);
        RecyclerView grid = screen.findViewById(R.id.rv_photos);
        layOut(grid);

        // Child 0 is b.mp4. One selection shows the count message but leaves Done invisible, and
        // the second selection makes Done visible.
        grid.getChildAt(0).performClick();
        assertEquals(" 1 Selected", message.getText().toString());
        assertEquals(View.INVISIBLE, done.getVisibility());
        grid.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals("Done (2)", done.getText().toString());

        RecyclerView strip = screen.findViewById(R.id.rv_preview_selected_photos);
        layOut(strip);
        // Tapping the first thumbnail in the selected strip removes b.mp4. The count drops back to
        // one, and a.mp4 (grid child 2) is the only selection left.
        strip.getChildAt(0).performClick();
        assertEquals(" 1 Selected", message.getText().toString());
        assertEquals(View.INVISIBLE, done.getVisibility());
        assertEquals("/sdcard/DCIM/Camera/a.mp4", screen.selectedPhotos.get(0).path);

        // Adds 99 more selections directly through onPhotoSelected(0) to reach 100 without laying
        // out 100 tiles. A further tile click is then refused with a toast.
        for (int i = 1; i < 100; i++) {
            screen.onPhotoSelected(0);
        }
        assertEquals(100, screen.selectedPhotos.size());
        grid.getChildAt(1).performClick();
        assertEquals(100, screen.selectedPhotos.size());
        assertEquals("You can select up to 100 videos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumTitleGrowsWhilePressedAndShrinksBackEachTime() {
        addVideos();
        PuzzleSelectorActivity screen = Robolectric.buildActivity(PuzzleSelectorActivity.class).setup().get();
        // Three press and release rounds, 50 ms each: pressing scales the title to 1.1, and
        // releasing brings it back to 1.
        for (int press = 0; press < 3; press++) {
            screen.albumTitleView.setPressed(true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertEquals(1.1f, screen.albumTitleView.getScaleX(), 0.001);
            screen.albumTitleView.setPressed(false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertEquals(1f, screen.albumTitleView.getScaleX(), 0.001);
        }
        // Only the last release's pair runs, not every earlier one with it.
        assertEquals(2, screen.albumTitleView.animatorSet.getChildAnimations().size());
    }

    @Test
    public void selectorDoneHandsBackTheChosenVideos() {
        addVideos();
        // Expected ids in grid order, newest first: b is id 2, c is id 3, a is id 1. Each pass
        // builds a new screen and clicks the first count tiles.
        long[] newestFirst = {2, 3, 1};
        for (int count = 2; count <= 3; count++) {
            PuzzleSelectorActivity screen = Robolectric.buildActivity(PuzzleSelectorActivity.class).setup().get();
            RecyclerView grid = screen.findViewById(R.id.rv_photos);
            layOut(grid);
            ArrayList<Uri> chosen = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                grid.getChildAt(i).performClick();
                chosen.add(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, newestFirst[i]));
            }
            screen.findViewById(R.id.tv_done).performClick();
            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            // The result holds content URIs under the external video collection, in click order.
            assertEquals(chosen, shadowOf(screen).getResultIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        }
    }
}
