/*
 * Checks that MyVideo lists only the videos in the cropcutvideo bucket, newest first, and starts
 * ShortVideoPlay with the chosen file's path. The Movies row is newer than both saved rows, yet it
 * must not appear.
 */
package video.crop.cut.myvideo;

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
import video.crop.cut.playvideo.ShortVideoPlay;

@RunWith(RobolectricTestRunner.class)
public class MyVideoTest {

    @Test
    public void listsSavedVideosNewestFirstAndPlaysOne() throws Exception {
        TestMediaProvider media = TestMediaProvider.install();
        media.add(1, "/sdcard/DCIM/cropcutvideo/old-crop.mp4", 4000, 100, "cropcutvideo");
        media.add(2, "/sdcard/DCIM/cropcutvideo/new-crop.mp4", 4000, 200, "cropcutvideo");
        media.add(3, "/sdcard/Movies/other.mp4", 4000, 300, "Movies");

        MyVideo myVideo = Robolectric.buildActivity(MyVideo.class).setup().get();
        ListView list = myVideo.findViewById(R.id.list_video);
        // The list fills asynchronously. new-crop.mp4 (date_added 200) heads it, and position 1 is
        // old-crop.mp4 (100).
        Device.waitFor(() -> list.getAdapter().getCount() == 2, 10);
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_video_name);
        assertEquals("new-crop.mp4", first.getText().toString());

        list.performItemClick(null, 1, 0);
        Intent play = shadowOf(myVideo).getNextStartedActivity();
        assertEquals(ShortVideoPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/cropcutvideo/old-crop.mp4", play.getStringExtra("video_path"));
    }
}
