/*
 * Runs PlayVideoActivity and ShortVideoPlay through one scenario. It covers the shown resolution
 * and length, and sharing through a content URI. It checks the store prompt when the target
 * messaging package is absent, a direct share once it is installed, and deleting the video. Every
 * test here runs with the Device.FfprobeRetriever shadow. shareInstallAndDelete takes the player
 * class and the screen expected after a delete, so both players share one body.
 */
package video.crop.cut.playvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import video.crop.cut.CropHome;
import video.crop.cut.Device;
import video.crop.cut.R;
import video.crop.cut.TestMediaProvider;
import video.crop.cut.myvideo.MyVideo;

/**
 * Both players: facts of the video, share, the store prompt for a missing app, delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.FfprobeRetriever.class})
public class PlayersTest {

    void shareInstallAndDelete(Class<? extends Activity> playerClass, Class<?> afterDelete) throws Exception {
        // Sets up fresh storage, a media player that plays anything, a real 320x240 two-second
        // file and a provider row pointing at it.
        Device.freshStorage();
        Device.mediaPlayerPlaysAnything();
        TestMediaProvider media = TestMediaProvider.install();
        File video = Device.makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/cropcutvideo"),
                "saved-crop.mp4", 320, 240, 2);
        media.add(1, video.getPath(), 2000, 100, "cropcutvideo");

        Activity player = Robolectric.buildActivity(playerClass,
                new Intent().putExtra("video_path", video.getPath())).setup().get();
        // Resolution and length come from the file: 320x240, and two seconds shown as 00:02.
        assertEquals("320x240", ((TextView) player.findViewById(R.id.txt_resolution)).getText().toString());
        assertEquals("00:02", ((TextView) player.findViewById(R.id.txt_length)).getText().toString());

        player.findViewById(R.id.gallery_sharebtn).performClick();
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content URI under the app's provider authority, not a file path.
        assertEquals("video.crop.cut.provider", stream.getAuthority());

        // Without the messaging package installed, its button shows an install dialog. Confirming
        // opens that package's store page and dismisses the dialog.
        player.findViewById(R.id.imgbtn_whatsapp).performClick();
        Dialog install = ShadowDialog.getLatestDialog();
        // On this 320 px screen, 8 dp on each side.
        assertEquals(8 / 320f, install.getWindow().getAttributes().horizontalMargin, 0.001);
        install.findViewById(R.id.tvSave).performClick();
        assertEquals("market://details?id=com.whatsapp", shadowOf(player).getNextStartedActivity().getDataString());
        assertFalse(install.isShowing());

        // Once the package manager knows the package, the same button shares directly, aimed at
        // that package.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(player.getPackageManager()).installPackage(whatsapp);
        player.findViewById(R.id.imgbtn_whatsapp).performClick();
        share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());

        player.findViewById(R.id.gallery_deletebtn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // After confirming the delete, the next screen starts later, so the test waits for a
        // queued start. By then the file and its provider row must both be gone.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.waitFor(() -> shadowOf(player).peekNextStartedActivity() != null, 10);
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(afterDelete.getName(), next.getComponent().getClassName());
        assertTrue(player.isFinishing());
        assertFalse(video.exists());
        assertEquals(0, player.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null).getCount());
    }

    @Test
    public void unreadableVideoOpensWithoutItsFacts() throws Exception {
        // An empty file has no readable metadata. Each player must still show its path and leave
        // the resolution empty.
        Device.mediaPlayerPlaysAnything();
        File broken = new File(Environment.getExternalStorageDirectory(), "broken.mp4");
        broken.createNewFile();
        for (Class<? extends Activity> playerClass : new Class[]{PlayVideoActivity.class, ShortVideoPlay.class}) {
            Activity player = Robolectric.buildActivity(playerClass,
                    new Intent().putExtra("video_path", broken.getPath())).setup().get();
            assertEquals(broken.getPath(), ((TextView) player.findViewById(R.id.txt_location)).getText().toString());
            assertEquals("", ((TextView) player.findViewById(R.id.txt_resolution)).getText().toString());
        }
    }

    @Test
    public void playVideoActivity() throws Exception {
        // After a delete, PlayVideoActivity returns to home, while ShortVideoPlay returns to the
        // saved-video list.
        shareInstallAndDelete(PlayVideoActivity.class, CropHome.class);
    }

    @Test
    public void shortVideoPlay() throws Exception {
        shareInstallAndDelete(ShortVideoPlay.class, MyVideo.class);
    }
}
