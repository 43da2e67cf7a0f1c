/*
 * Maps the blur overlay's box from screen pixels to video pixels, builds an FFmpeg filter that
 * either fills or blurs that rectangle, and starts an asynchronous FFmpeg run over the chosen time
 * range. Margins, sizes and times are read from the activity when run is called, not at
 * construction, so the values in effect at that moment are used.
 */
package video.crop.videoblur;

import com.coder.ffmpeg.jni.FFmpegCommand;

import video.crop.cut.videocrop.CutBlurSquareView;

/**
 * Blurs the overlay's rectangle at the chosen radius, or fills it with selectedColor in colour
 * mode, over the chosen time range, with FFmpeg; FFmpegSaveCallback shows the progress and opens
 * the result.
 * The overlay spans the frame (frameWidth wide); the video is shown shownWidth x shownHeight with
 * its container at left, top in the frame.
 */
public class CropTask implements Runnable {
    public final BlurVideoActivity activity;
    public final int frameWidth, shownWidth, shownHeight, left, top;
    /** The rectangle in video pixels, set when the task runs. */
    public int x, y, width, height;

    public CropTask(BlurVideoActivity activity, int frameWidth, int shownWidth, int shownHeight, int left, int top) {
        this.activity = activity;
        this.frameWidth = frameWidth;
        this.shownWidth = shownWidth;
        this.shownHeight = shownHeight;
        this.left = left;
        this.top = top;
    }

    @Override
    public void run() {
        // The overlay's box lies its margins inside the frame that the overlay spans.
        CutBlurSquareView overlay = activity.blurSquareView;
        float scaleX = activity.videoWidth / (float) shownWidth;
        float scaleY = activity.videoHeight / (float) shownHeight;
        // Example: a video 1080 wide shown 540 wide gives scaleX 2, so marginLeft 100 with left 0
        // maps to x 200; clamp keeps each result within 0 and the video size.
        int x1 = clamp((overlay.marginLeft - left) * scaleX, activity.videoWidth);
        int y1 = clamp((overlay.marginTop - top) * scaleY, activity.videoHeight);
        int x2 = clamp((frameWidth - overlay.marginRight - left) * scaleX, activity.videoWidth);
        int y2 = clamp((activity.mainFrame.getHeight() - overlay.marginBottom - top) * scaleY, activity.videoHeight);
        x = x1;
        y = y1;
        // At least 2 pixels each way, so a collapsed box still yields a non-zero size.
        width = Math.max(2, x2 - x1);
        height = Math.max(2, y2 - y1);

        String filter;
        if (activity.colorMode == 2) {
            // Only the low 24 bits of selectedColor are used, written as 0xRRGGBB, so its alpha is
            // dropped.
            filter = "[0:v]drawbox=x=" + x + ":y=" + y + ":w=" + width + ":h=" + height
                    + ":color=" + String.format("0x%06X", BlurVideoActivity.selectedColor & 0xFFFFFF) + ":t=fill";
        } else {
            // boxblur allows a radius of at most half the smaller side of each plane.
            int radius = activity.blurSquareView.getBlurRadius();
            // The rectangle is cut out, blurred and laid back at the same x and y over the full
            // frame; the backslash before each comma keeps it inside the min expression instead of
            // splitting the filter chain.
            filter = "[0:v]crop=" + width + ":" + height + ":" + x + ":" + y
                    + ",boxblur=luma_radius=min(" + radius + "\\,min(w\\,h)/2):chroma_radius=min(" + radius
                    + "\\,min(cw\\,ch)/2)[blur];[0:v][blur]overlay=" + x + ":" + y;
        }
        int start = activity.startCutTime / 1000;
        // Milliseconds become whole seconds, truncated: 2500 to 7900 ms gives start 2 and length
        // 5.
        int length = activity.endCutTime / 1000 - start;
        FFmpegCommand.runAsync(new String[]{"-y", "-ss", String.valueOf(start), "-t", String.valueOf(length),
                "-i", activity.videoPath, "-filter_complex", filter, "-c:a", "copy", "-preset", "ultrafast",
                activity.outputPath}, new FFmpegSaveCallback(activity, activity.outputPath));
    }

    private static int clamp(float value, int max) {
        return Math.max(0, Math.min(max, Math.round(value)));
    }
}
