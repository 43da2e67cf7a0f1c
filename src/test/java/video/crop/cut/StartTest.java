/*
 * Drives the entry flow under Robolectric. The splash routes to the permission screen or to home,
 * depending on storage permission. The permission screen requests both storage permissions under
 * code 28 and reacts to a grant or a denial. Home gates the video picker on read permission, opens
 * settings, share and saved videos, and shows a rating dialog on back. ClickFilter.lastClickKey is
 * cleared before each test and again between clicks on one screen, so an earlier click's key
 * cannot affect the next one.
 */
package video.crop.cut;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import camera.CameraType;
import camera.FlashMode;
import settings.CropMode;
import ui.gallery.ClickFilter;
import video.crop.cut.crop.ChooseMediaActivity;
import video.crop.cut.myvideo.MyVideo;

/**
 * The launcher's way in: splash, permission screen and home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The test application. Permissions granted through its shadow hold for the rest of the test.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The key lives in a static field that outlives a single test, so each test starts with it
        // cleared.
        ClickFilter.lastClickKey = null;
    }

    /**
     * Takes the next recorded start off the shadow's queue and returns the target class name, or
     * null when nothing was started. Each call consumes one entry, so two calls see two different
     * starts.
     */
    String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Builds and fully sets up the splash, then lets three seconds of main-looper time pass so its
     * delayed routing runs.
     */
    Activity splash() {
        Activity splash = Robolectric.buildActivity(CropInit.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void splashRoutesByStoragePermission() {
        // No storage permission is granted yet, so the splash goes to the permission screen and
        // finishes itself.
        Activity splash = splash();
        assertEquals(CropPermission.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());

        // Once both permissions are granted on the application shadow, a fresh splash routes
        // straight to home.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        splash = splash();
        assertEquals(CropHome.class.getName(), startedClass(splash));
    }

    @Test
    public void permissionScreenAsksThenOpensHomeOrCloses() {
        CropPermission screen = Robolectric.buildActivity(CropPermission.class).setup().get();
        screen.findViewById(R.id.ad_allow).performClick();
        // Clicking allow must request read then write storage, in that order, under request code
        // 28.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(28, request.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // The result is delivered by calling the callback directly. Both granted leads to home and
        // closes the screen.
        screen.onRequestPermissionsResult(28, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(CropHome.class.getName(), startedClass(screen));
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(CropPermission.class).setup().get();
        // Clears any starts still queued, so the null check below proves that a denial starts
        // nothing.
        shadowOf(screen).clearNextStartedActivities();
        screen.onRequestPermissionsResult(28, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A denial shows the permission message as a toast and closes the screen without opening
        // home.
        assertEquals(app.getString(R.string.msg_permission), ShadowToast.getTextOfLatestToast());
        assertNull(startedClass(screen));
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(CropPermission.class).setup().get();
        // Deny closes the screen and starts nothing.
        screen.findViewById(R.id.ad_deny).performClick();
        assertTrue(screen.isFinishing());

        TextView privacy = screen.findViewById(R.id.txt_privacy);
        // The privacy line carries exactly two clickable spans. Clicking the second one must start
        // an ACTION_VIEW intent for the privacy page.
        ClickableSpan[] spans = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[1].onClick(privacy);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://privacy.example/", page.getDataString());
    }

    @Test
    public void homeOpensThePickerOnlyWithReadPermission() {
        // Home is set up without read permission, so a picker click may only show a toast and
        // start nothing.
        CropHome home = Robolectric.buildActivity(CropHome.class).setup().get();
        assertFalse(home.isFinishing());
        home.findViewById(R.id.card_selectvideo).performClick();
        assertEquals(app.getString(R.string.no_read_external_storage_permission), ShadowToast.getTextOfLatestToast());
        assertNull(startedClass(home));

        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        ClickFilter.lastClickKey = null;
        home.findViewById(R.id.card_selectvideo).performClick();
        // With read permission the picker starts for result under code 2002. Its extras fix sort
        // mode 0, need_record false, durations from 2000 to 60000000, FILL crop, FRONT camera and
        // flash OFF. The extra keys must match what the picker reads, spelling included.
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(2002, picker.requestCode);
        Intent intent = picker.intent;
        assertEquals(ChooseMediaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("sort_mode", -1));
        assertFalse(intent.getBooleanExtra("need_record", true));
        assertEquals(2000, intent.getIntExtra("min_video_duration", 0));
        assertEquals(60000000, intent.getIntExtra("max_video_duration", 0));
        assertEquals(CropMode.FILL, intent.getSerializableExtra("crop_mode"));
        assertEquals(CameraType.FRONT, intent.getSerializableExtra("camera_type"));
        assertEquals(FlashMode.OFF, intent.getSerializableExtra("falsh_type"));
    }

    @Test
    public void homeButtonsAndRatingDialog() {
        CropHome home = Robolectric.buildActivity(CropHome.class).setup().get();
        // A gallery_deletebtn click must start CropSettings.
        home.findViewById(R.id.gallery_deletebtn).performClick();
        assertEquals(CropSettings.class.getName(), startedClass(home));

        ClickFilter.lastClickKey = null;
        home.findViewById(R.id.gallery_sharebtn).performClick();
        // Share goes through a chooser. The wrapped intent in EXTRA_INTENT carries text that ends
        // with the app's store details id.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=video.crop.cut"));

        ClickFilter.lastClickKey = null;
        home.findViewById(R.id.my_video).performClick();
        assertEquals(MyVideo.class.getName(), startedClass(home));

        // Back does not close home at once; it shows a rating dialog. Its save button opens the
        // store page and dismisses the dialog, and home stays open.
        home.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.tvSave).performClick();
        assertEquals("market://details?id=video.crop.cut", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());
        assertFalse(home.isFinishing());

        // A second back, answered with cancel, dismisses the dialog and finishes home.
        home.onBackPressed();
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.tvCancel).performClick();
        assertFalse(rate.isShowing());
        assertTrue(home.isFinishing());
    }
}
