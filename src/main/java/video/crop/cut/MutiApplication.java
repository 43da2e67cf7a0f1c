/*
 * Keeps the running Application in a static field on creation, so static code such as isexist can
 * reach the package manager without a Context.
 */
package video.crop.cut;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * Application class. It keeps itself for the static package check the home screen makes.
 */
public class MutiApplication extends Application {

    public static MutiApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * "Y" when the package manager knows packageName, else "N".
     */
    public static String isexist(String packageName) {
        try {
            // Needs onCreate to have run, since instance is null before it; flags 0 asks for no
            // extra package details.
            instance.getPackageManager().getPackageInfo(packageName, 0);
            return "Y";
        } catch (PackageManager.NameNotFoundException e) {
            return "N";
        }
    }
}
