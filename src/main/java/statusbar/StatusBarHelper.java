/*
 * One shared instance. updateStatusBar ORs the light-status-bar flag into the decor's existing
 * flags, so other flags stay and this one is never cleared here.
 */
package statusbar;

import android.app.Activity;
import android.view.View;

/**
 * Status bar look: on a light status bar colour the icons are drawn dark.
 */
public class StatusBarHelper {
    public static final StatusBarHelper instance = new StatusBarHelper();

    public static StatusBarHelper getInstance() {
        return instance;
    }

    public void updateStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
