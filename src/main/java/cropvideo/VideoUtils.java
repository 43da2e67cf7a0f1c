/*
 * Static helpers for rounded float division, screen size in pixels, and reading a video file's
 * duration and rotation from its metadata.
 */
package cropvideo;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.math.BigDecimal;

public class VideoUtils {
    /**
     * Divides srcScale by destScale, rounded half-up to number decimal places. Going through
     * String.valueOf keeps each float's short decimal form; for example, divide2(2, 16f, 9f) gives
     * 1.78. A zero destScale throws ArithmeticException.
     */
    public static float divide2(int number, float srcScale, float destScale) {
        BigDecimal src = new BigDecimal(String.valueOf(srcScale));
        BigDecimal dest = new BigDecimal(String.valueOf(destScale));
        return src.divide(dest, number, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Returns the height in pixels from the default display's metrics, queried on each call.
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * The path is set before reading so it is kept even on failure. Parsing stops at the first
     * missing or non-numeric key, since Integer.valueOf throws on null. Rotation is parsed last,
     * so a missing width, height or bitrate key leaves it 0. Duration is stored in the long field
     * after parsing as an int.
     */
    public static VideoInfo loadVideoInfo(String filePath) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.path = filePath;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            videoInfo.path = filePath;
            videoInfo.duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            videoInfo.rotation = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released in finally whether reading succeeded or not, and a
                // failure to release is only printed.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoInfo;
    }
}
