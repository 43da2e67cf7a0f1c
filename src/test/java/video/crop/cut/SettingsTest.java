/*
 * Drives the settings screen and the privacy page. The first test checks that the shown output
 * path ends in the output folder. It then clicks each card and reads the intent the click started:
 * rate and like open the same store page, friends wraps a send action in EXTRA_INTENT, privacy
 * opens the policy address, and close finishes the screen. The second test checks that the page
 * loads the policy address, that back steps through web history while there is any, and that
 * otherwise back finishes the page.
 */
package video.crop.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsCardsOpenStoreShareAndPrivacyPage() {
        CropSettings settings = Robolectric.buildActivity(CropSettings.class).setup().get();
        assertTrue(((TextView) settings.findViewById(R.id.txt_path)).getText().toString().endsWith("/DCIM/cropcutvideo"));

        settings.findViewById(R.id.card_rate).performClick();
        // getNextStartedActivity takes the intent off the queue, so each check reads only the
        // click just made.
        assertEquals("market://details?id=video.crop.cut", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.like_us).performClick();
        assertEquals("market://details?id=video.crop.cut", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.friends).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        settings.findViewById(R.id.privacy).performClick();
        assertEquals("https://privacy.example/", shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.gallery_closeBtn).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void privacyPageLoadsAndBackWalksItsHistory() {
        PrivacyPolicy page = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("https://privacy.example/", shadowOf(web).getLastLoadedUrl());

        // The shadow does not build history from loads, so setCanGoBack stands in for it.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();
        // With history present, back goes to the WebView once and the page stays open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(!page.isFinishing());

        shadowOf(web).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
