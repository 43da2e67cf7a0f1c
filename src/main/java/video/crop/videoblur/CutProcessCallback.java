package video.crop.videoblur;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.coder.ffmpeg.call.ICallBack;

import video.crop.cut.playvideo.PlayVideoActivity;

/**
 * Progress of the blur job; once the file is written and scanned, it opens in the player.
 */
public class CutProcessCallback implements ICallBack {
    public final SquareCropVideoActivity activity;

    public CutProcessCallback(SquareCropVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setMessage("Blur video file ...");
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setMax(100);
        activity.progressDialog.show();
    }

    @Override
    public void onProgress(int progress) {
        activity.progressDialog.setProgress(progress);
    }

    @Override
    public void onComplete() {
        MediaScannerConnection.scanFile(activity, new String[]{activity.outPutCutPath}, new String[]{"video/mp4"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.progressDialog.dismiss();
                                activity.startActivity(new Intent(activity, PlayVideoActivity.class)
                                        .putExtra("video_path", activity.outPutCutPath));
                            }
                        });
                    }
                });
    }

    @Override
    public void onError(Throwable error) {
        activity.progressDialog.dismiss();
    }
}
