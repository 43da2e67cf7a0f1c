/*
 * Test helpers for what Robolectric leaves out. They make real clips with the ffmpeg command-line
 * tool, read them back with ffprobe, and feed the results to Robolectric shadows. FfprobeRetriever
 * registers real metadata per file, Screen serves the static shownPicture from
 * TextureView.getBitmap, and Scanner calls scan listeners back at once. openEditor ties these
 * together. It starts a screen while background metadata reads are held on the slowRead latch,
 * releases them once layout has run, then polls the main looper until the duration view has a
 * value.
 */
package video.crop.cut;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Looper;
import android.view.TextureView;

import androidx.core.content.FileProvider;

import cropvideo.CropFolder;
import video.crop.cut.videocrop.DurView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The device's part that Robolectric leaves out, done for tests: videos made with ffmpeg, their
 * metadata read with ffprobe, the media scanner's callback and the player's media info.
 */
public class Device {

    public static File makeVideo(File dir, String name, int width, int height, int seconds) throws Exception {
        return makeVideo(dir, name, width, height, seconds, true);
    }

    /** Without sound, the clip has no audio stream at all. */
    public static File makeVideo(File dir, String name, int width, int height, int seconds, boolean sound) throws Exception {
        dir.mkdirs();
        File video = new File(dir, name);
        // testsrc draws a test pattern at 25 frames a second and sine adds a tone. -t caps the
        // length, and -shortest ends the output with the shorter input.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=25",
                "-f", "lavfi", "-i", "sine", "-t", String.valueOf(seconds), "-shortest", "-pix_fmt", "yuv420p",
                sound ? "-y" : "-an", video.getPath());
        return video;
    }

    /**
     * A copy of a video that a device reads as turned by degrees clockwise. ffmpeg 5 writes its
     * rotate tag as the opposite turn of the matrix that a device reads.
     */
    public static File turned(File video, int degrees) throws Exception {
        // The copy sits beside the source with the degrees as a prefix, e.g. 90-clip.mp4.
        File turned = new File(video.getParentFile(), degrees + "-" + video.getName());
        // -c copy keeps the frames as they are and rewrites only the tag. 90 degrees writes
        // rotate=270, and 0 writes 0 after the modulo.
        run("ffmpeg", "-y", "-v", "error", "-i", video.getPath(), "-c", "copy",
                "-metadata:s:v:0", "rotate=" + (360 - degrees) % 360, turned.getPath());
        return turned;
    }

    /** ffprobe's value of one entry, e.g. "stream=width" or "format=duration". */
    public static String probe(String path, String entry) throws Exception {
        // Only the first video stream is selected. The wrapper and key options leave the bare
        // value, and trim drops its newline.
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry,
                "-of", "default=noprint_wrappers=1:nokey=1", path).trim();
    }

    /** One frame of a video, as rgb24 bytes row by row. */
    public static byte[] frame(String path, double seconds) throws Exception {
        // -ss before -i seeks the input before decoding; the raw rgb24 output goes to standard
        // output at 3 bytes a pixel.
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(seconds), "-i", path,
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] pixels = process.getInputStream().readAllBytes();
        // The error stream is kept apart so it cannot mix into the pixels, and is read only for
        // the failure message.
        if (process.waitFor() != 0) {
            throw new IOException(new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8));
        }
        return pixels;
    }

    /** Mean difference of two frames' colour values over a rectangle of a frame width pixels wide. */
    public static double difference(byte[] a, byte[] b, int width, int left, int top, int right, int bottom) {
        // Each row is width*3 bytes, so columns are scaled by 3. With width 4, pixel (1, 2) starts
        // at byte 2*12 + 3 = 27. The & 0xff reads bytes as 0..255, and an empty rectangle gives
        // 0/0.0, which is NaN.
        long sum = 0;
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left * 3; x < right * 3; x++) {
                sum += Math.abs((a[y * width * 3 + x] & 0xff) - (b[y * width * 3 + x] & 0xff));
                count++;
            }
        }
        return sum / (double) count;
    }

    static String run(String... command) throws Exception {
        // Error output is merged into standard output so that a failing command's message becomes
        // the exception text.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException(output);
        }
        return output;
    }

    /** Every data source plays as a four second clip. */
    public static void mediaPlayerPlaysAnything() {
        // The second argument, 0, is the preparation delay, so prepare completes without waiting.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    /**
     * Opens an editor screen on a video; returns once its player is prepared. The screen is laid
     * out before the player has read the file, as on a device.
     */
    public static <T extends Activity> T openEditor(Class<T> screen, File video) throws Exception {
        return openEditor(screen, video, 0);
    }

    /** With the rotation that a picker reads from the MediaStore. */
    public static <T extends Activity> T openEditor(Class<T> screen, File video, int rotation) throws Exception {
        Intent intent = new Intent().putExtra("videoPath", video.getPath()).putExtra("rotation", rotation);
        // Set before setup, so background metadata reads block while the screen is created and
        // laid out.
        slowRead = new CountDownLatch(1);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // 100 ms of looper time lets layout run while the reads wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Released and cleared so later reads in the test go on at once.
        slowRead.countDown();
        slowRead = null;
        DurView durView = activity.findViewById(R.id.dv_view);
        // Polls for up to 10 s until DurView holds a positive duration, which shows the file has
        // been read.
        waitFor(() -> durView.duration > 0, 10);
        // Another 100 ms runs work posted after the duration arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** Waits for the screen to open the next one (an export's result) and returns its intent. */
    public static Intent nextScreen(Activity activity, int seconds) throws Exception {
        // peek leaves the intent queued, so getNextStartedActivity can still return it and take it
        // off.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, seconds);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, letting background work go on between. */
    public static void waitFor(BooleanSupplier condition, int seconds) throws Exception {
        // The deadline is wall-clock time, while each idleFor moves the looper's own clock on by
        // 20 ms.
        long end = System.currentTimeMillis() + seconds * 1000L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping gives background threads real time to post their results before the next
            // idle.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Robolectric gives each test new storage, but the output folder and FileProvider's roots are
     * resolved once a process: point them at this test's storage.
     */
    public static void freshStorage() throws Exception {
        // Rebuilt from this test's external storage on every call.
        CropFolder.outputDir = new File(Environment.getExternalStorageDirectory(), "DCIM/cropcutvideo").getPath();
        // sCache is FileProvider's private static map of resolved roots, reached by reflection;
        // get(null) reads the static field. Clearing it makes the next lookup resolve the roots
        // afresh.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** While set, reading a file's facts waits for it, as a slow device's player does. */
    public static volatile CountDownLatch slowRead;

    /** Reads a real file's facts with ffprobe, as the device does. */
    @Implements(MediaMetadataRetriever.class)
    public static class FfprobeRetriever extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            // Only existing files are probed; any other path goes straight to the shadow's own
            // handling.
            if (new File(path).isFile()) {
                try {
                    CountDownLatch gate = slowRead;
                    // Only background threads wait. The main thread, which openEditor uses to
                    // count the latch down, never blocks on it.
                    if (gate != null && Looper.myLooper() != Looper.getMainLooper()) {
                        // The wait gives up after 10 s, and the read goes on either way.
                        gate.await(10, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                try {
                    // ffprobe gives seconds as a decimal, rounded here to milliseconds: 4.04 gives
                    // 4040.
                    double seconds = Double.parseDouble(probe(path, "format=duration"));
                    addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(Math.round(seconds * 1000)));
                    addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, probe(path, "stream=width"));
                    addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, probe(path, "stream=height"));
                    addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, probe(path, "format=bit_rate"));
                    // ffprobe gives the matrix's turn anticlockwise; a device gives it clockwise.
                    String turn = probe(path, "stream_side_data=rotation");
                    addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION,
                            String.valueOf(turn.isEmpty() ? 0 : (360 - Integer.parseInt(turn)) % 360));
                } catch (Exception e) {
                    // Any probe or parse failure surfaces as IllegalArgumentException, the
                    // exception a real setDataSource throws for a bad source.
                    throw new IllegalArgumentException(e);
                }
            }
            // The superclass then answers queries with the metadata added above.
            super.setDataSource(path);
        }
    }

    /** What every TextureView shows; null while nothing is shown. */
    public static volatile Bitmap shownPicture;

    /** Hands out the shown picture, which Robolectric does not draw, as the device's TextureView does. */
    @Implements(TextureView.class)
    public static class Screen extends ShadowView {
        @Implementation
        protected Bitmap getBitmap(int width, int height) {
            Bitmap picture = shownPicture;
            // Scaled to the requested size without filtering.
            return picture == null ? null : Bitmap.createScaledBitmap(picture, width, height, false);
        }
    }

    /** Calls the scan listener back, as the device's media scanner does. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner extends ShadowMediaScannerConnection {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // The shadow's own scanFile runs first, keeping its record of scanned paths. The
            // listener then gets each path with a null Uri.
            ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
            for (String path : paths) {
                if (callback != null) {
                    callback.onScanCompleted(path, null);
                }
            }
        }
    }
}
