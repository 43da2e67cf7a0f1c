/*
 * Stand-in for an FFmpeg library's response handler (native library, not served): what
 * FFmpegExecutor reports, always on the main thread.
 */
package ffmpeg;

public interface ExecuteResponseHandler {
    void onStart();

    /** One line that ffmpeg printed. */
    void onProgress(String message);

    /** ffmpeg exited with 0; message is all it printed. */
    void onSuccess(String message);

    /** ffmpeg failed; message is all it printed. */
    void onFailure(String message);

    /** Comes last, after onSuccess or onFailure. */
    void onFinish();
}
