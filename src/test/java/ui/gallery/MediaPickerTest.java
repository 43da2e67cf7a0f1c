/*
 * Exercises the video picker on five fake media rows. MediaPresenter loads and filters them,
 * GalleryPopup lists their folders, and MediaPanel shows the chosen folder's videos in a grid.
 * Each test calls open, which joins the three, waits on dirTask and idles the main looper so that
 * results posted back are in place before any assertion. The tests cover sort order, picking a
 * folder and restoring it through SaveDirTask, and how grid clicks reach the choose and record
 * listeners.
 */
package ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import options.DefaultOptions;
import video.crop.cut.TestMediaProvider;

/**
 * The picker's presenter, folder popup and grid, joined as ChooseMediaActivity joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {
    Activity activity;
    TestMediaProvider media;
    MediaPresenter presenter;
    GalleryPopup popup;
    MediaPanel panel;
    RecyclerView grid;
    final List<Object> picked = new ArrayList<>();

    @Before
    public void setUp() {
        media = TestMediaProvider.install();
        // Arguments are id, path, duration in ms, a value that orders the list, and folder. Ids 4
        // (500 ms) and 5 (90 s) fall outside the 2 to 60 second limits set in open, so three
        // videos remain.
        media.add(1, "/sdcard/DCIM/Camera/a.mp4", 5000, 100, "Camera");
        media.add(2, "/sdcard/Movies/b.mp4", 8000, 300, "Movies");
        media.add(3, "/sdcard/DCIM/Camera/c.mp4", 3000, 200, "Camera");
        media.add(4, "/sdcard/DCIM/Camera/short.mp4", 500, 400, "Camera");
        media.add(5, "/sdcard/Movies/long.mp4", 90000, 500, "Movies");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the picker as ChooseMediaActivity does, and waits for the videos. */
    void open(int sortMode, boolean needRecord) throws Exception {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        View anchor = new TextView(activity);
        grid = new RecyclerView(activity);
        root.addView(anchor, new LinearLayout.LayoutParams(-1, 100));
        root.addView(grid, new LinearLayout.LayoutParams(-1, -1));
        activity.setContentView(root);

        presenter = new MediaPresenter(activity, new DefaultOptions());
        ThreadPoolHolder threadPoolHolder = new ThreadPoolHolder(activity);
        popup = new GalleryPopup(activity, anchor, threadPoolHolder, presenter);
        panel = new MediaPanel(grid, popup, presenter, threadPoolHolder, needRecord);
        // These are set before attach and before dirTask is waited on, so the loaded lists reflect
        // them.
        presenter.sortMode = sortMode;
        presenter.minDuration = 2000;
        presenter.maxDuration = 60000;
        presenter.attach(activity);
        // Items and the "record" marker go into one list, so the order of calls can be checked
        // too.
        presenter.chooseListener = new MediaPresenter.ChooseListener() {
            @Override
            public void onChoose(MediaItem mediaItem) {
                picked.add(mediaItem);
            }
        };
        presenter.recordListener = new MediaPresenter.RecordListener() {
            @Override
            public void onRecord() {
                picked.add("record");
            }
        };
        // get blocks until the background load ends; idle then runs whatever it posted to the main
        // looper.
        presenter.dirTask.get();
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<Integer> ids(List<MediaItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (MediaItem item : items) {
            ids.add(item.id);
        }
        return ids;
    }

    @Test
    public void listsVideosWithinDurationLimitsByFolderAndSortMode() throws Exception {
        open(0, false);
        // Mode 0 orders by the fourth add value descending (300, 200, 100 gives 2, 3, 1); mode 1
        // gives the reverse.
        assertEquals(List.of(2, 3, 1), ids(presenter.allMedia));
        assertEquals(3, presenter.dirs.size());
        // Entry 0, with bucketType -1, stands for all videos. The folders follow in the order of
        // their first video in the sorted list: Movies, holding 2, before Camera here, and Camera
        // first in mode 1.
        assertEquals(-1, presenter.dirs.get(0).bucketType);
        assertEquals(3, popup.dirAdapter.totalCount);
        assertEquals("Movies", presenter.dirs.get(1).dirPath);
        assertEquals("Camera", presenter.dirs.get(2).dirPath);
        // Camera has 2 because short.mp4 is dropped by the minimum duration.
        assertEquals(2, presenter.dirs.get(2).mediaCount);
        assertEquals(List.of(3, 1), ids(presenter.dirMediaMap.get(presenter.dirs.get(2))));
        // Three tiles: without needRecord no record tile is added.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(presenter.clickable);

        open(1, false);
        assertEquals(List.of(1, 3, 2), ids(presenter.allMedia));
        assertEquals("Camera", presenter.dirs.get(1).dirPath);
    }

    @Test
    public void folderPickedInPopupSwitchesGridAndIsRestoredNextTime() throws Exception {
        open(0, false);
        popup.toggle();
        assertTrue(popup.popupWindow.isShowing());
        RecyclerView dirList = (RecyclerView) popup.popupWindow.getContentView();
        dirList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        dirList.layout(0, 0, 480, 800);
        // Row 0 is all videos, row 1 Movies, row 2 Camera.
        assertEquals("Camera", ((TextView) dirList.getChildAt(2).findViewById(video.crop.cut.R.id.video_dir_name)).getText().toString());
        dirList.getChildAt(2).performClick();

        assertFalse(popup.popupWindow.isShowing());
        assertSame(presenter.dirs.get(2), presenter.selectedDir);
        assertEquals(List.of(3, 1), ids(panel.adapter.mediaList));

        // doInBackground runs the save on the test thread, so the choice is stored before the next
        // open reads it back.
        new SaveDirTask(presenter).doInBackground();
        open(0, false);
        assertEquals("Camera", presenter.selectedDir.dirPath);
        assertEquals(List.of(3, 1), ids(panel.adapter.mediaList));
    }

    @Test
    public void allMediaEntryIsNotSaved() throws Exception {
        open(0, false);
        presenter.selectedDir = presenter.dirs.get(0);
        new SaveDirTask(presenter).doInBackground();
        open(0, false);
        // Saving the all-videos entry leaves nothing to restore, so the grid falls back to all
        // three videos.
        assertNull(presenter.selectedDir);
        assertEquals(3, panel.adapter.mediaList.size());
    }

    @Test
    public void pickedVideoGoesToChooseListenerAndRecordTileToRecordListener() throws Exception {
        open(0, true);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // Four tiles: the record tile at position 0, then the three videos.
        assertEquals(4, grid.getAdapter().getItemCount());
        // Tile 0 is the record tile; tile 2 is the second video in mode 0 order, id 3.
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        assertEquals("record", picked.get(0));
        assertEquals(3, ((MediaItem) picked.get(1)).id);

        // Another folder highlights its first video, after the record tile.
        popup.toggle();
        RecyclerView dirList = (RecyclerView) popup.popupWindow.getContentView();
        dirList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        dirList.layout(0, 0, 480, 800);
        // Row 1 is Movies, which after the limits holds only video 2.
        dirList.getChildAt(1).performClick();
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        assertFalse(grid.getChildAt(0).isActivated());
        assertTrue(grid.getChildAt(1).isActivated());
    }
}
