/*
 * Implements the FFmpeg callback: onStart opens a modal progress dialog, onProgress moves it, and
 * onComplete has the media scanner index the output before opening it in PlayVideoActivity.
 * onStart must come first, as the other methods use the dialog it creates.
 */
package video.crop.videoblur;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.coder.ffmpeg.call.ICallBack;

import video.crop.cut.playvideo.PlayVideoActivity;

/**
 * Progress of an export; once the file is written and scanned, it opens in the player.
 */
public class FFmpegSaveCallback implements ICallBack {
    public final Activity activity;
    public final String outputPath;
    public ProgressDialog progressDialog;

    public FFmpegSaveCallback(Activity activity, String outputPath) {
        this.activity = activity;
        this.outputPath = outputPath;
    }

    @Override
    public void onStart() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Save video file ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Max 100, so progress values are read as percent.
        progressDialog.setMax(100);
        progressDialog.show();
    }

    @Override
    public void onProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    @Override
    public void onComplete() {
        MediaScannerConnection.scanFile(activity, new String[]{outputPath}, new String[]{"video/mp4"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // Dialog and activity start are moved to the UI thread, whatever thread
                        // the scan reports on.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                activity.startActivity(new Intent(activity, PlayVideoActivity.class)
                                        .putExtra("video_path", outputPath));
                            }
                        });
                    }
                });
    }

    @Override
    public void onError(Throwable error) {
        // On failure only the dialog closes; no message or file is shown.
        progressDialog.dismiss();
    }
}
