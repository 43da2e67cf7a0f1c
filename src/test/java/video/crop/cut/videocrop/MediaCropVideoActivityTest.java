package video.crop.cut.videocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import video.crop.cut.Device;
import video.crop.cut.R;
import video.crop.cut.playvideo.PlayVideoActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.FfprobeRetriever.class, Device.Scanner.class})
public class MediaCropVideoActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Device.freshStorage();
    }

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
        assertEquals(4000, activity.endPosition);
        assertEquals(" 00:00:04", activity.cutEndView.getText().toString());

        activity.findViewById(R.id.btn_square).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        Intent played = Device.nextScreen(activity, 60);
        assertEquals(PlayVideoActivity.class.getName(), played.getComponent().getClassName());
        String output = played.getStringExtra("video_path");
        assertTrue(output.startsWith(activity.outputDir) && output.endsWith("-crop.mp4"));
        assertEquals("240", Device.probe(output, "stream=width"));
        assertEquals("240", Device.probe(output, "stream=height"));

        Activity player = Robolectric.buildActivity(PlayVideoActivity.class, played).setup().get();
        assertEquals("240x240", ((TextView) player.findViewById(R.id.txt_resolution)).getText().toString());
        assertEquals("00:04", ((TextView) player.findViewById(R.id.txt_length)).getText().toString());
        assertEquals(".mp4", ((TextView) player.findViewById(R.id.txt_format)).getText().toString());
        assertEquals(output, ((TextView) player.findViewById(R.id.txt_location)).getText().toString());
        assertEquals(PlayVideoActivity.formatFileSize(new File(output).length(), true),
                ((TextView) player.findViewById(R.id.txt_size)).getText().toString());
    }

    @Test
    public void cropWiderThanTheVideoIsRefused() throws Exception {
        File video = Device.makeVideo(folder.getRoot(), "clip.mp4", 320, 240, 2);
        MediaCropVideoActivity activity = open(video);
        activity.findViewById(R.id.btn_ultrawide).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, new File(activity.outputDir).list().length);
    }
}

