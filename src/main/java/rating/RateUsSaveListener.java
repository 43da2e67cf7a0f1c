/*
 * Opens a market link built from this app's package name. Unlike cancel, this leaves the screen
 * open.
 */
package rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "Rate" of the rating dialog: opens this app's store page and closes the dialog.
 */
public class RateUsSaveListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public RateUsSaveListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // Any failure to start the link, such as no app handling market links, is swallowed,
            // and the dialog still closes.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
        }
        dialog.dismiss();
    }
}
