/*
 * Holds the output directory path, a DCIM subfolder of external storage.
 */
package cropvideo;

import android.os.Environment;

import java.io.File;

public class CropFolder {
    public static String outputDir = Environment.getExternalStorageDirectory()
            + File.separator + "DCIM" + File.separator + "cropcutvideo";
}
