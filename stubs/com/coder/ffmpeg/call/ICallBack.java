/*
 * Stand-in for the FFmpeg library's callback (native library, not served): what FFmpegCommand
 * reports, always on the main thread.
 */
package com.coder.ffmpeg.call;

public interface ICallBack {
    void onStart();

    void onProgress(int progress);

    void onComplete();

    void onError(Throwable error);
}
