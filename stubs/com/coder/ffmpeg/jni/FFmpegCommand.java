/*
 * Stand-in for the FFmpeg library's command runner (native library, not served): hands the
 * arguments on to the system's ffmpeg program on a background thread. Progress (0-100) is read
 * from ffmpeg's output as time= against the input's Duration:; a non-zero exit is an error.
 */
package com.coder.ffmpeg.jni;

import android.os.Handler;
import android.os.Looper;

import com.coder.ffmpeg.call.ICallBack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegCommand {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.\\d+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.\\d+)");
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Gets each line ffmpeg prints, on the thread that runs it. */
    public interface OutputListener {
        void onLine(String line);
    }

    public static void runAsync(final String[] command, final ICallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final double[] duration = {0};
                    final int exit = execute(command, new OutputListener() {
                        @Override
                        public void onLine(String line) {
                            Matcher durationMatch = DURATION.matcher(line);
                            Matcher timeMatch = TIME.matcher(line);
                            if (duration[0] == 0 && durationMatch.find()) {
                                duration[0] = seconds(durationMatch);
                            } else if (duration[0] > 0 && timeMatch.find()) {
                                final int progress = (int) Math.min(100, seconds(timeMatch) * 100 / duration[0]);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onProgress(progress);
                                    }
                                });
                            }
                        }
                    });
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (exit == 0) {
                                callBack.onComplete();
                            } else {
                                callBack.onError(new IOException("ffmpeg exited with " + exit));
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Runs the system's ffmpeg with the given arguments, hands each line it prints to the
     * listener and returns its exit code.
     */
    public static int execute(String[] command, OutputListener listener) throws IOException, InterruptedException {
        List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        for (String arg : command) {
            args.add(arg);
        }
        // Starts the host's own ffmpeg program as a separate process, whereas the library runs
        // ffmpeg through its bundled native code. If no ffmpeg is on the path, start throws, and
        // runAsync reports that through onError.
        Process process = new ProcessBuilder(args).redirectErrorStream(true)
                .redirectInput(new File("/dev/null")).start();
        InputStream output = process.getInputStream();
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = output.read()) != -1) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
            } else if (line.length() > 0) {
                listener.onLine(line.toString());
                line.setLength(0);
            }
        }
        return process.waitFor();
    }

    private static double seconds(Matcher match) {
        return Integer.parseInt(match.group(1)) * 3600 + Integer.parseInt(match.group(2)) * 60
                + Double.parseDouble(match.group(3));
    }
}
