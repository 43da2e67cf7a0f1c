package ui.gallery;

public class ClickFilter {
    /**
     * Static, so one click history is shared by every caller.
     */
    public static long lastClickTime = 0;
    public static String lastClickKey = null;

    // A second click on the same key within 800 ms counts as a fast click.
    public static boolean isFastClick(String key) {
        boolean isFast = false;
        long currentClickTime = System.currentTimeMillis();
        long diff = currentClickTime - lastClickTime;
        if (diff <= 800) {
            isFast = true;
        }
        // The time is updated on every call, even when the key differs.
        lastClickTime = currentClickTime;
        // key must not be null. A click on a new key is never fast.
        if (!key.equals(lastClickKey)) {
            isFast = false;
            lastClickKey = key;
        }
        return isFast;
    }
}
