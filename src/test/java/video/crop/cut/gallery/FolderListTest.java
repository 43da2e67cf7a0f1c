/*
 * Walks the folder flow. FolderList groups the provider's videos by bucket, and a folder click
 * opens Videowise for that album. A video click there opens the crop screen with the file's path
 * and rotation 0. The lists fill asynchronously, so the test waits on each adapter's count before
 * reading rows. text builds a row view straight from the adapter, so no layout is needed.
 */
package video.crop.cut.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import video.crop.cut.Device;
import video.crop.cut.R;
import video.crop.cut.TestMediaProvider;
import video.crop.cut.videocrop.MediaCropVideoActivity;

@RunWith(RobolectricTestRunner.class)
public class FolderListTest {

    String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void folderListOpensTheFolderWhoseVideoOpensTheCropScreen() throws Exception {
        TestMediaProvider media = TestMediaProvider.install();
        media.add(1, "/sdcard/Movies/b.mp4", 8000, 300, "Movies");
        media.add(2, "/sdcard/DCIM/Camera/a.mp4", 5000, 100, "Camera");
        media.add(3, "/sdcard/DCIM/Camera/c.mp4", 3000, 200, "Camera");

        FolderList folders = Robolectric.buildActivity(FolderList.class).setup().get();
        ListView folderList = folders.findViewById(R.id.fileListView);
        // Camera, with two videos, lists before Movies, with one, even though the Movies row was
        // inserted first.
        Device.waitFor(() -> folderList.getAdapter().getCount() == 2, 10);
        assertEquals("Camera", text(folderList, 0, R.id.tv_folder_name));
        assertEquals("2", text(folderList, 0, R.id.tv_folder_count));
        assertEquals("1", text(folderList, 1, R.id.tv_folder_count));

        // performItemClick with a null view still runs the list's item click listener for position
        // 0.
        folderList.performItemClick(null, 0, 0);
        Intent album = shadowOf(folders).getNextStartedActivity();
        assertEquals(Videowise.class.getName(), album.getComponent().getClassName());
        assertEquals("Camera", album.getStringExtra("album"));

        Videowise videos = Robolectric.buildActivity(Videowise.class, album).setup().get();
        ListView videoList = videos.findViewById(R.id.list_video);
        Device.waitFor(() -> videoList.getAdapter().getCount() == 2, 10);
        // Within Camera, c.mp4 (date_added 200) lists before a.mp4 (100).
        assertEquals("c.mp4", text(videoList, 0, R.id.tv_video_name));
        assertEquals("a.mp4", text(videoList, 1, R.id.tv_video_name));

        videoList.performItemClick(null, 1, 0);
        Intent crop = shadowOf(videos).getNextStartedActivity();
        assertEquals(MediaCropVideoActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/Camera/a.mp4", crop.getStringExtra("videoPath"));
        assertEquals(0, crop.getIntExtra("rotation", -1));
    }
}
