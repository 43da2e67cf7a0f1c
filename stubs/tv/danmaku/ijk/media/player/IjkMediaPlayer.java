/*
 * Stand-in for ijkplayer's IjkMediaPlayer (native, not served): a player that keeps its state and
 * renders nothing. prepareAsync reads the duration and frame size with MediaMetadataRetriever on a
 * background thread and calls the prepared listener on the main thread; the position advances while it plays.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    public String dataSource;
    public Surface surface;
    public boolean looping;
    public boolean playing;
    public float speed = 1f;
    public long duration;
    public int videoWidth;
    public int videoHeight;
    /** Position at the last start, pause or seek, and the clock time it was taken at. */
    public long position;
    public long positionClock;
    public OnPreparedListener preparedListener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Ignores every option, which ijkplayer would hand to its native player.
     */
    public void setOption(int category, String name, long value) {
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void prepareAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(dataSource);
                    duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    videoWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    videoHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                // Posted even when reading failed, so on a fresh player onPrepared sees zero
                // duration and size, where ijkplayer would report an error instead.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (preparedListener != null) {
                            preparedListener.onPrepared(IjkMediaPlayer.this);
                        }
                    }
                });
            }
        }).start();
    }

    private static long parse(String value) {
        return value == null ? 0 : Long.parseLong(value);
    }

    public void start() {
        position = getCurrentPosition();
        positionClock = SystemClock.uptimeMillis();
        playing = true;
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void stop() {
        pause();
    }

    public void release() {
        playing = false;
        preparedListener = null;
        surface = null;
    }

    /**
     * Takes effect at once with no seek-complete callback, whereas ijkplayer seeks asynchronously.
     */
    public void seekTo(long msec) {
        position = Math.max(0, Math.min(msec, duration));
        positionClock = SystemClock.uptimeMillis();
    }

    public void setSpeed(float speed) {
        position = getCurrentPosition();
        positionClock = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    public long getCurrentPosition() {
        if (!playing || duration <= 0) {
            return position;
        }
        // Estimated from uptime times speed rather than decoded: started at 1000 ms, then 500 ms
        // later at speed 2, gives 2000.
        long current = position + (long) ((SystemClock.uptimeMillis() - positionClock) * speed);
        if (looping) {
            return current % duration;
        }
        return Math.min(current, duration);
    }

    public long getDuration() {
        return duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
