/*
 * Dismisses the dialog before finishing the activity that showed it, so the user leaves the screen
 * rather than going back to it.
 */
package rating;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * "Cancel" of the rating dialog: closes the dialog and leaves the screen.
 */
public class RateUsCancelListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public RateUsCancelListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
