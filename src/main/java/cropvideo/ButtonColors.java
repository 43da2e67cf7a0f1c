/*
 * Sets a button's background to a colour resource looked up through the activity.
 */
package cropvideo;

import android.app.Activity;
import android.widget.Button;

public final class ButtonColors
{

    public static void setButtonColor(Activity activity, int color, Button button)
    {
        button.setBackgroundColor(activity.getResources().getColor(color));
    }

}
