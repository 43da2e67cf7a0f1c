/*
 * Stand-in for an FFmpeg library's executor (native library, not served): hands the arguments on
 * to the system's ffmpeg program on a background thread and reports each printed line, then
 * success or failure by its exit code, on the main thread.
 */
package ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.coder.ffmpeg.jni.FFmpegCommand;

import java.io.File;

public class FFmpegExecutor {
    private static final FFmpegExecutor instance = new FFmpegExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static FFmpegExecutor getInstance(Context context) {
        return instance;
    }

    /** True when an ffmpeg program is on the PATH. */
    public boolean isSupported() {
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            if (new File(dir, "ffmpeg").canExecute()) {
                return true;
            }
        }
        return false;
    }

    public void execute(final String[] command, final ExecuteResponseHandler handler) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                int exit;
                try {
                    exit = FFmpegCommand.execute(command, new FFmpegCommand.OutputListener() {
                        @Override
                        public void onLine(final String line) {
                            output.append(line).append('\n');
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    handler.onProgress(line);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    output.append(e.getMessage());
                    exit = -1;
                }
                final boolean success = exit == 0;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.onSuccess(output.toString());
                        } else {
                            handler.onFailure(output.toString());
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
