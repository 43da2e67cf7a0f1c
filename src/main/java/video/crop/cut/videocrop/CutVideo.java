/*
 * Shows a looping preview of the video passed in the intent on a TextureView, lets the user pick a
 * time range on a DurView, and cuts that range into a new MP4 with FFmpeg stream copy. The player
 * is created in onCreate, gets its Surface from the TextureView callback, and is paused, resumed
 * and released by the lifecycle methods. Range callbacks store slider positions, turn them into
 * millisecond start and end times in updateTimeLabels, and seek the preview. startCut reads those
 * times, so a cut made before any range change uses zero for both. After FFmpeg finishes, the
 * output is measured, scanned into the media store and opened in PlayVideoActivity.
 */
package video.crop.cut.videocrop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import ffmpeg.ExecuteResponseHandler;
import ffmpeg.FFmpegExecutor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.regex.Pattern;

import cropvideo.CropFolder;
import cropvideo.CutPreparedListener;
import cropvideo.VideoInfo;
import cropvideo.VideoUtils;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import video.crop.cut.R;
import video.crop.cut.playvideo.PlayVideoActivity;

public class CutVideo extends Activity implements View.OnClickListener, DurView.RangeChangeListener, TextureView.SurfaceTextureListener {

    public Activity activity;
    public DurView durView;
    public TextView selectedTimeView, cutStartTimeView, cutEndTimeView;
    public LinearLayout cutAndSpeedLayout;
    public ProgressDialog progressDialog;
    public RelativeLayout videoLayout;
    public int screenWidth, screenHeight;
    public int displayWidth, displayHeight;
    public int videoWidth, videoHeight;
    public int videoDuration;
    public int videoLayoutHeight;
    public TextureView textureView;
    public String videoPath;
    public IjkMediaPlayer mediaPlayer;
    public int rotation = 0;
    public Surface surface;
    /**
     * Raw positions as reported by DurView; onRangeChanged also passes start to the player's
     * seekTo, so they are used as player milliseconds.
     */
    public int startPosition, endPosition;
    /**
     * Millisecond cut bounds derived from the positions in updateTimeLabels; startCut and the
     * labels read them, and both stay 0 until the first range change.
     */
    public int startTimeMs, endTimeMs;

    /**
     * Only read by updateTimeLabels; nothing in this class changes it from 1.0.
     */
    public float playbackSpeed = 1.0f;
    /**
     * Built together with the activity, so posted runnables run on the activity's thread, where
     * the progress dialog lives.
     */
    public Handler handler = new Handler();
    /**
     * Every cut is written into this folder; onCreate creates it if it is missing.
     */
    public String outputDir = CropFolder.outputDir + "/";
    /**
     * Size of the finished cut, read back from the file in onFinish and used for the aspect ratio
     * passed to the player screen.
     */
    public Point videoSize;
    /**
     * Set by startCut before FFmpeg starts and read by the response handler afterwards, so it
     * always names the file of the latest cut.
     */
    public String outputPath;
    public VideoInfo videoInfo;


    /**
     * Formats milliseconds as h:mm:ss, adding a leading zero to hours and minutes only when padded
     * is true. Minutes count the whole duration and are shown modulo 60, and seconds are what
     * remains after those whole minutes. For 3725000 ms, hours is 1, minutes 62 and seconds 5,
     * which gives 01:02:05. Seconds always get two digits, and hours are not wrapped.
     */
    public static String formatTime(int timeMs, boolean padded) {
        int hours = timeMs / 3600000;
        int minutes = timeMs / 60000;
        int seconds = (timeMs - minutes * 60 * 1000) / 1000;
        String str = (padded && hours < 10 ? "0" : "") + hours + ":"
                + (padded && minutes % 60 < 10 ? "0" : "") + minutes % 60 + ":";
        return seconds < 10 ? str + "0" + seconds : str + seconds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cut_video);
        activity = this;
        // Makes sure the output folder exists before any cut is written into it.
        File file = new File(outputDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        screenWidth = VideoUtils.getScreenWidth(activity);
        screenHeight = VideoUtils.getScreenHeight(activity);
        textureView = findViewById(R.id.tv_video);
        textureView.setSurfaceTextureListener(this);
        durView = findViewById(R.id.dv_view);
        durView.setRangeChangeListener(this);
        ImageView backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        TextView nextView = findViewById(R.id.tv_next);
        nextView.setOnClickListener(this);
        selectedTimeView = findViewById(R.id.tv_selected_time);
        cutStartTimeView = findViewById(R.id.tv_cut_start_time);
        cutEndTimeView = findViewById(R.id.tv_cut_end_time);
        cutAndSpeedLayout = findViewById(R.id.ll_cut_and_speed);
        LinearLayout llEditRatio = findViewById(R.id.ll_edit_ratio);
        LinearLayout llEditSpeed = findViewById(R.id.ll_edit_speed);
        videoLayout = findViewById(R.id.rl_video);
        // The source path comes from the launching intent under videoPath; both the player and
        // FFmpeg read from it.
        videoPath = getIntent().getStringExtra("videoPath");
        Log.e("File path", "===" + videoPath);

        rotation = getIntent().getIntExtra("rotation", 0);

        mediaPlayer = new IjkMediaPlayer();

        // The options are set before prepareAsync so that they apply to this preparation.
        try {
            // 启用MediaCodec硬解码
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            mediaPlayer.setDataSource(videoPath);
            // Looping keeps the preview running for as long as the user adjusts the range.
            mediaPlayer.setLooping(true);
            // The surface field is only assigned in onSurfaceTextureAvailable, which hands the new
            // Surface to the player again once the view has one.
            mediaPlayer.setSurface(surface);
            // Preparation is asynchronous; CutPreparedListener is given this activity and is
            // called when the player is ready.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new CutPreparedListener(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Wraps the view's texture in a Surface and gives it to the player, so the frames are
        // drawn into the TextureView.
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture; the Surface goes here.
        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }


    /**
     * Builds an FFmpeg command that copies the streams of the chosen range into a new timestamped
     * MP4, runs it and shows progress in a dialog. The start is truncated to whole seconds, and
     * the length is the difference of the truncated seconds: a start of 12500 ms and an end of
     * 47900 ms give -ss 12 and -t 35. Nothing runs when the executor reports no support, and any
     * exception while building or starting the job is only logged.
     */
    public final void startCut() {
        // The millisecond timestamp in the name keeps successive cuts from sharing a file name.
        String outPutCutPath = outputDir + new SimpleDateFormat("yyyy-MM-dd-HHmmssSSS").format(new Date(System.currentTimeMillis())) + "-cut.mp4";
        outputPath = outPutCutPath;
        Log.e("==videoPath=", "===" + videoPath);
        Log.e("=outPutCutPath==", "===" + outPutCutPath);
        Log.e("==startCutTime=", "===" + startTimeMs);
        try {
            String ss = String.valueOf((int) (startTimeMs / 1000));
            String t = String.valueOf((int) ((endTimeMs / 1000)) - (int) (startTimeMs / 1000));



            // The whole-second length is kept as a number so FFmpeg's time= progress can be turned
            // into a percentage.
            int t1 = Integer.parseInt(t);

            // -y overwrites the output, -ss before -i seeks the input, -codec copy copies the
            // streams without re-encoding, and -avoid_negative_ts 1 shifts timestamps so they do
            // not start below zero.
            String[] complexCommand = {"-y", "-ss", ss, "-t", t, "-accurate_seek", "-i", videoPath, "-codec", "copy", "-avoid_negative_ts", "1", outputPath};

            if (FFmpegExecutor.getInstance(this).isSupported()) {


                FFmpegExecutor.getInstance(this).execute(complexCommand, new ExecuteResponseHandler() {
                    // Shared by the callbacks of this one job; every cut creates a new handler, so
                    // the flag starts false each time.
                    boolean failed;

                    @Override
                    public void onStart() {
                        Log.e("======", "===onStart");
                        // A new dialog is made for each job; it is dismissed in onFailure or when
                        // the media scan completes.
                        progressDialog = new ProgressDialog(CutVideo.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Processing file ...");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setProgress(0);
                        progressDialog.setMax(100);
                        progressDialog.show();
                    }

                    @Override
                    public void onProgress(String message) {
                        Log.e("==message====", "===" + message);
                        try {
                            // Matches the digits, colons and dot that follow FFmpeg's time= field;
                            // the lookbehind keeps time= itself out of the match.
                            Pattern pattern = Pattern.compile("(?<=time=)[\\d:.]*");
                            Scanner sc = new Scanner(message);
                            String match = sc.findWithinHorizon(pattern, 0);
                            if (match != null) {
                                String[] matchSplit = match.split(":");
                                // A zero-second cut leaves no length to divide by, so the dialog
                                // keeps its last value.
                                if (t1 != 0) {
                                    // Converts the elapsed output time to seconds and divides it
                                    // by the cut length: time=00:00:17.50 with t1 of 35 gives 50.
                                    final float progress = ((Integer.parseInt(matchSplit[0]) * 3600) + (Integer.parseInt(matchSplit[1]) * 60) + Float.parseFloat(matchSplit[2])) / t1 * 100;
                                    Log.e("===TTT", "=======PROGRESS======== " + progress);
                                    // The dialog is updated through the handler, so the change
                                    // happens on the activity's thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.setProgress((int) progress);
                                        }
                                    });

                                }
                            }
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onSuccess(String message) {

                    }

                    @Override
                    public void onFailure(String message) {
                        // onFinish follows, but there is no cut to show.
                        failed = true;
                        progressDialog.dismiss();
                        Toast.makeText(CutVideo.this, "Cut failed", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        Log.e("======", "===onFinish");
                        if (failed) {
                            return;
                        }
                        try {
                            // This local shadows the field: it is the cut output, not the source.
                            String videoPath = outputPath;
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(videoPath);
                            // Width and height are read from the finished file, so the player
                            // screen gets the cut's own aspect ratio.
                            int width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            int height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            retriever.release();
                            videoSize = new Point(width, height);

                            FileProvider.getUriForFile(CutVideo.this, "video.crop.cut.provider", new File(videoPath));
                            // Both the broadcast and the scanner connection ask the media store to
                            // index the new file; only the connection's callback carries the flow
                            // on.
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri newUri = Uri.fromFile(new File(videoPath));
                            mediaScanIntent.setData(newUri);
                            sendBroadcast(mediaScanIntent);


                            MediaScannerConnection.scanFile(CutVideo.this, new String[]{outputPath}, new String[]{"video/mp4"},
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            // Dismissing here rather than in onFinish keeps the
                                            // dialog up until the file is indexed.
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            Intent intent = new Intent(CutVideo.this, PlayVideoActivity.class);
                                            // The ratio is width over height as a float; a
                                            // 1920x1080 cut passes about 1.78.
                                            intent.putExtra("key_param_video_ratio", ((float) videoSize.x / videoSize.y));
                                            intent.putExtra("video_desc", outputPath);
                                            intent.putExtra("video_path", outputPath);
                                            startActivity(intent);
                                        }
                                    });
                        } catch (Exception e) {
                            // Metadata and scan setup errors go through onFailure, which sets the
                            // flag, dismisses the dialog and shows the failure toast.
                            onFailure(e.getMessage());
                        }

                    }
                });
            }
        } catch (Exception e) {
            Log.e("==Exception", "=" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onDragStart() {

    }

    @Override
    public void onSeek(int val) {
        // Seeks the preview to the scrubbed position without changing the stored range.
        mediaPlayer.seekTo(val);
    }

    @Override
    public void onRangeChanged(int start, int end) {
        // Stores the raw range, recomputes the labels and cut times, then moves the preview to the
        // new start.
        startPosition = start;
        endPosition = end;
        updateTimeLabels();
        mediaPlayer.seekTo(start);
    }

    // 更新时间标签
    public final void updateTimeLabels() {
        // Both positions are scaled by a factor that VideoUtils.divide2 derives from
        // playbackSpeed, and the results become the bounds startCut uses. The selected length
        // shown is end minus start after scaling.
        final float speedFactor = VideoUtils.divide2(2, 1, playbackSpeed);
        startTimeMs = (int) (startPosition * speedFactor);
        endTimeMs = (int) (endPosition * speedFactor);

        cutStartTimeView.setText(" " + formatTime(startTimeMs, true));
        cutEndTimeView.setText(" " + formatTime(endTimeMs, true));
        selectedTimeView.setText(" " + formatTime(endTimeMs - startTimeMs, true));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                Log.e("===========", "NEXT");
                try {
                    // The preview is paused before the FFmpeg job is started; onResume plays it
                    // again.
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    startCut();
                } catch (Exception e) {
                    Log.e("===", "===" + e.getMessage());
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the native player when the activity is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            // Starts the looping preview again each time the activity comes to the front.
            mediaPlayer.start();

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            // Pauses rather than releases, so onResume can carry on with the same player.
            mediaPlayer.pause();

        }

    }


}
