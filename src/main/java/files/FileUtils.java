/*
 * Recursive folder removal, plus the file mode used for the picker's cache files.
 */
package files;

import java.io.File;

public final class FileUtils {

    /** File mode of the picker's cache files: private to the app. */
    public static final int mode = 0;

    /**
     * Deletes a folder with everything below it.
     */
    public static boolean deleteDirectory(File dir) {
        // Null when dir isn't a folder or can't be listed; then only dir itself is tried.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        // Children go first because a folder must be empty to delete. Only this last result is
        // returned, so a child that stays behind shows up here as false.
        return dir.delete();
    }
}
