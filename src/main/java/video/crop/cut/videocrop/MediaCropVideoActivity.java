/*
 * Lets the user trim and crop one video. The clip plays on a loop in a TextureView through
 * IjkMediaPlayer, a DurView picks the time range, and a CutView holds the crop box, whose aspect
 * ratio the preset buttons set. Range callbacks store startPosition and endPosition, and
 * updateTimeLabels turns them into startCutTime and endCutTime, which cropVideo reads later, so
 * the labels and the export agree only if every range change goes through onRangeChanged. On save,
 * onClick pauses playback, maps the on-screen box to source pixels and then either calls cropVideo
 * or shows a retry dialog. cropVideo runs FFmpeg asynchronously behind a progress dialog, has the
 * media scanner index the output and then opens PlayVideoActivity on it.
 */
package video.crop.cut.videocrop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.coder.ffmpeg.call.ICallBack;
import com.coder.ffmpeg.jni.FFmpegCommand;

import helper.ActivityLayoutHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import cropvideo.ButtonColors;
import cropvideo.CropFolder;
import cropvideo.MediaPreparedListener;
import cropvideo.MediaTouchListener;
import cropvideo.VideoInfo;
import cropvideo.VideoUtils;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import video.crop.cut.R;
import video.crop.cut.playvideo.PlayVideoActivity;

/**
 * Acts as its own click, range and surface-texture listener, so the player, the Surface and the
 * time fields are shared by the lifecycle callbacks, these listeners and the FFmpeg callbacks.
 */
public class MediaCropVideoActivity extends Activity implements View.OnClickListener, DurView.RangeChangeListener,
        TextureView.SurfaceTextureListener {
    public TextureView textureView;
    public DurView durView;
    public TextView selectedTimeView;
    public TextView cutStartView;
    public TextView cutEndView;
    public LinearLayout controlLayout;
    public RelativeLayout videoLayout;
    public CutView cutView;
    public VideoInfo videoInfo;
    /**
     * Selected range as last reported by DurView; the same values go straight to player.seekTo, so
     * they are in the player's milliseconds.
     */
    public int startPosition;
    public int endPosition;
    /**
     * Range after scaling in updateTimeLabels; cropVideo truncates these to whole seconds for the
     * FFmpeg -ss and -t arguments.
     */
    public int startCutTime;
    public int endCutTime;
    public FrameLayout actionBarLayout;
    public String outputPath;
    /**
     * Created while the activity is constructed on the main thread, so it uses that thread's
     * looper; onProgress posts dialog updates through it.
     */
    public Handler handler = new Handler();
    /**
     * Created only in the FFmpeg onStart callback; onComplete, onError and onProgress use it and
     * depend on onStart having run first.
     */
    public ProgressDialog progressDialog;
    public int rotation = 0;
    public String videoPath;
    /**
     * Source frame size in pixels that the crop box is scaled to in onClick and cropVideo; if
     * these are zero, every computed crop size and offset is zero.
     */
    public int videoWidth, videoHeight;
    public int screenWidth, screenHeight;
    public int displayWidth, displayHeight;
    public int offsetLeft, offsetRight, offsetTop, offsetBottom;
    public IjkMediaPlayer player;
    /**
     * Feeds the time scaling in updateTimeLabels; no shown code changes it from 1.
     */
    public float playbackSpeed = 1f;
    public Surface surface;
    /**
     * The trailing slash lets cropVideo append a file name directly.
     */
    public String outputDir = CropFolder.outputDir + "/";
    public Activity activity;

    public Button originalButton, squareButton, landscapeButton, portraitButton;
    public Button univisionButton, ultrawideButton, ratio43Button, ratio32Button, ratio23Button, ratio54Button,
            ratio45Button, ratio75Button, ratio57Button, ratio21Button, ratio12Button, whatsappButton;


    /**
     * Formats a millisecond count as hours:minutes:seconds by integer division, so leftover
     * milliseconds are dropped. The hour part is always present, and showHour only decides whether
     * hours and minutes are zero-padded; seconds are always padded. For example, 3725000 ms gives
     * 01:02:05 with showHour true and 1:2:05 with false.
     */
    public static String formatTime(int ms, boolean showHour) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;

        // Each unit comes from what remains after the larger units are removed; for example, 65999
        // ms gives 0 hours, 1 minute and 5 seconds.
        int hour = ms / hh;
        int minute = (ms - hour * hh) / mi;
        int second = (ms - hour * hh - minute * mi) / ss;

        String strHour = (showHour && hour < 10) ? "0" + hour : hour + "";
        String strMinute = (showHour && minute < 10) ? "0" + minute : minute + "";

        String modelStr = strHour + ":" + strMinute + ":";

        if (second < 10) {
            modelStr += "0" + second;
        } else {
            modelStr += second;
        }

        return modelStr;
    }

    /**
     * Builds the screen in a fixed order: output folder, intent extras, views and listeners, then
     * the player, whose prepareAsync starts loading before any frame can be drawn.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_video_copry);

        LinearLayout linearLayout_main = findViewById(R.id.lnr_main);
        // A failure in the layout helper is swallowed, so the screen still opens with the layout
        // as inflated.
        try {
            ActivityLayoutHelper.applyLayout(MediaCropVideoActivity.this, linearLayout_main);
        } catch (Exception e) {
        }
        activity = this;
        // Creates the export folder up front so that FFmpeg can write its output there later; the
        // result of mkdirs is not checked.
        File file = new File(outputDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        actionBarLayout = findViewById(R.id.gallery_actionBar);

        // Both the player and cropVideo use this path, and the rotation extra defaults to 0 when
        // absent.
        videoPath = getIntent().getStringExtra("videoPath");
        rotation = getIntent().getIntExtra("rotation", 0);
        Log.e("File path", "===" + videoPath);
        // Called for its effect only; the return value, if any, is not kept here.
        VideoUtils.loadVideoInfo(videoPath);

        int savewidth = getResources().getDisplayMetrics().widthPixels;

        ((Button) findViewById(R.id.btn_save)).setOnClickListener(this);

        ((ImageButton) findViewById(R.id.gallery_closeBtn)).setOnClickListener(this);

        // Screen size in pixels, kept in fields for use outside this method.
        screenWidth = VideoUtils.getScreenWidth(activity);
        screenHeight = VideoUtils.getScreenHeight(activity);

        textureView = findViewById(R.id.tv_video);
        // The Surface for playback exists only once onSurfaceTextureAvailable runs on this
        // listener.
        textureView.setSurfaceTextureListener(this);

        durView = findViewById(R.id.dv_view);
        // Range and seek events from the time bar arrive in onRangeChanged, onSeek and onDragStart
        // below.
        durView.setRangeChangeListener(this);

        selectedTimeView = findViewById(R.id.tv_selected_time);
        cutView = findViewById(R.id.cv_view);
        cutStartView = findViewById(R.id.tv_cut_start_time);
        cutEndView = findViewById(R.id.tv_cut_end_time);
        controlLayout = findViewById(R.id.ll_cut_and_speed);
        videoLayout = findViewById(R.id.rl_video);
        cutView.setOnTouchListener(new MediaTouchListener(this));

        originalButton = findViewById(R.id.btn_original);
        originalButton.setOnClickListener(buttonClickListener);

        squareButton = findViewById(R.id.btn_square);
        squareButton.setOnClickListener(buttonClickListener);

        landscapeButton = findViewById(R.id.btn_landscape);
        landscapeButton.setOnClickListener(buttonClickListener);

        portraitButton = findViewById(R.id.btn_portrait);
        portraitButton.setOnClickListener(buttonClickListener);

        univisionButton = findViewById(R.id.btn_univision);
        univisionButton.setOnClickListener(buttonClickListener);

        ultrawideButton = findViewById(R.id.btn_ultrawide);
        ultrawideButton.setOnClickListener(buttonClickListener);

        ratio43Button = findViewById(R.id.btn_43);
        ratio43Button.setOnClickListener(buttonClickListener);
        ratio32Button = findViewById(R.id.btn_32);
        ratio32Button.setOnClickListener(buttonClickListener);
        ratio23Button = findViewById(R.id.btn_23);
        ratio23Button.setOnClickListener(buttonClickListener);
        ratio54Button = findViewById(R.id.btn_54);
        ratio54Button.setOnClickListener(buttonClickListener);
        ratio45Button = findViewById(R.id.btn_45);
        ratio45Button.setOnClickListener(buttonClickListener);
        ratio75Button = findViewById(R.id.btn_75);
        ratio75Button.setOnClickListener(buttonClickListener);
        ratio57Button = findViewById(R.id.btn_57);
        ratio57Button.setOnClickListener(buttonClickListener);
        ratio21Button = findViewById(R.id.btn_21);
        ratio21Button.setOnClickListener(buttonClickListener);
        ratio12Button = findViewById(R.id.btn_12);
        ratio12Button.setOnClickListener(buttonClickListener);

        whatsappButton = findViewById(R.id.btn_whatsapp);
        whatsappButton.setOnClickListener(buttonClickListener);

        player = new IjkMediaPlayer();
        try {
            // Asks ijkplayer to decode with hardware MediaCodec and to apply the stream's rotation
            // itself.
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            player.setDataSource(videoPath);
            // Looping restarts the preview at the end of the clip, so it keeps playing while the
            // user edits.
            player.setLooping(true);
            // surface is normally still null here because the TextureView is not yet laid out;
            // onSurfaceTextureAvailable attaches the real one.
            player.setSurface(surface);
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPreparedListener(this));
        } catch (IOException e) {
            // A bad data source is only logged, and the screen stays up without playback.
            e.printStackTrace();
        }
    }

    /**
     * Shared by every aspect-ratio button. All buttons are first reset to a white background and
     * normal text colour, then only the clicked one gets the gray background, so at most one
     * preset looks selected.
     */
    public final View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Reset the background color of all the buttons
            ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.white, originalButton);
            ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.white, squareButton);
            ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.white, landscapeButton);
            ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.white, portraitButton);
            ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.white, univisionButton);
            ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.white, ultrawideButton);
            ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.white, ratio43Button);
            ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.white, ratio32Button);
            ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.white, ratio23Button);
            ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.white, ratio54Button);
            ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.white, ratio45Button);
            ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.white, ratio75Button);
            ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.white, ratio57Button);
            ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.white, ratio21Button);
            ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.white, ratio12Button);
            ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.white, whatsappButton);

            // Text colour is reset for every button, and no case below changes it again.
            originalButton.setTextColor(getResources().getColor(R.color.settings_txt));
            squareButton.setTextColor(getResources().getColor(R.color.settings_txt));
            landscapeButton.setTextColor(getResources().getColor(R.color.settings_txt));
            portraitButton.setTextColor(getResources().getColor(R.color.settings_txt));

            univisionButton.setTextColor(getResources().getColor(R.color.settings_txt));
            ultrawideButton.setTextColor(getResources().getColor(R.color.settings_txt));

            ratio43Button.setTextColor(getResources().getColor(R.color.settings_txt));
            ratio32Button.setTextColor(getResources().getColor(R.color.settings_txt));
            ratio23Button.setTextColor(getResources().getColor(R.color.settings_txt));
            ratio54Button.setTextColor(getResources().getColor(R.color.settings_txt));
            ratio45Button.setTextColor(getResources().getColor(R.color.settings_txt));
            ratio75Button.setTextColor(getResources().getColor(R.color.settings_txt));
            ratio57Button.setTextColor(getResources().getColor(R.color.settings_txt));
            ratio21Button.setTextColor(getResources().getColor(R.color.settings_txt));
            ratio12Button.setTextColor(getResources().getColor(R.color.settings_txt));
            whatsappButton.setTextColor(getResources().getColor(R.color.settings_txt));

            // Each preset passes a width and height ratio to cutView.setVideoSize, for example 16
            // and 9 for landscape; the numbers form a ratio, not a pixel size.
            switch (view.getId()) {
                case R.id.btn_original:
                    ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.gray_bg, originalButton);
                    // Original uses the TextureView's layout width and height as the ratio, so the
                    // crop box follows the preview's own shape.
                    cutView.setVideoSize(textureView.getLayoutParams().width, textureView.getLayoutParams().height);
                    break;

                case R.id.btn_square:
                    cutView.setVideoSize(1, 1);
                    ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.gray_bg, squareButton);
                    break;

                case R.id.btn_landscape:
                    cutView.setVideoSize(16, 9);
                    ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.gray_bg, landscapeButton);
                    break;

                case R.id.btn_portrait:
                    cutView.setVideoSize(9, 16);
                    ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.gray_bg, portraitButton);
                    break;

                case R.id.btn_univision:
                    cutView.setVideoSize(18, 9);
                    ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.gray_bg, univisionButton);
                    break;

                case R.id.btn_ultrawide:
                    cutView.setVideoSize(22, 9);
                    ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.gray_bg, ultrawideButton);
                    break;

                case R.id.btn_43:
                    cutView.setVideoSize(4, 3);
                    ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.gray_bg, ratio43Button);
                    break;

                case R.id.btn_32:
                    cutView.setVideoSize(3, 2);
                    ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.gray_bg, ratio32Button);
                    break;

                case R.id.btn_23:
                    cutView.setVideoSize(2, 3);
                    ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.gray_bg, ratio23Button);
                    break;

                case R.id.btn_54:
                    cutView.setVideoSize(5, 4);
                    ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.gray_bg, ratio54Button);
                    break;

                case R.id.btn_45:
                    cutView.setVideoSize(4, 5);
                    ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.gray_bg, ratio45Button);
                    break;

                case R.id.btn_75:
                    cutView.setVideoSize(7, 5);
                    ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.gray_bg, ratio75Button);
                    break;

                case R.id.btn_57:
                    cutView.setVideoSize(5, 7);
                    ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.gray_bg, ratio57Button);
                    break;

                case R.id.btn_21:
                    cutView.setVideoSize(2, 1);
                    ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.gray_bg, ratio21Button);
                    break;

                case R.id.btn_12:
                    cutView.setVideoSize(1, 2);
                    ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.gray_bg, ratio12Button);
                    break;

                // Sets the same 9:16 ratio as the portrait preset.
                case R.id.btn_whatsapp:
                    cutView.setVideoSize(9, 16);
                    ButtonColors.setButtonColor(MediaCropVideoActivity.this, R.color.gray_bg, whatsappButton);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        // Wraps the view's SurfaceTexture in a Surface and hands it to the player, which draws
        // into the view from then on; the field keeps it so onSurfaceTextureDestroyed can release
        // it.
        this.surface = new Surface(surface);
        player.setSurface(this.surface);

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        // Returning true lets the TextureView release the SurfaceTexture; the Surface goes here.
        this.surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Moves the preview to a position DurView reports, without changing the stored range.
     */
    @Override
    public void onSeek(int position) {
        player.seekTo(position);
    }

    /**
     * Stores the new range before updateTimeLabels reads it, then moves the preview to the range
     * start.
     */
    @Override
    public void onRangeChanged(int start, int end) {
        this.startPosition = start;
        this.endPosition = end;

        updateTimeLabels();
        player.seekTo(start);
    }

    @Override
    public void onDragStart() {
    }

    /**
     * Scales the stored range by a factor that VideoUtils.divide2 derives from playbackSpeed and
     * writes the results to startCutTime and endCutTime for cropVideo. The three labels then show
     * start, end and their difference with padded hours; for example, if the factor is 1, a start
     * of 5000 and an end of 65000 show 00:00:05, 00:01:05 and 00:01:00.
     */
    public final void updateTimeLabels() {
        float divide = VideoUtils.divide2(2, 1f, playbackSpeed);
        startCutTime = (int) (startPosition * divide);
        endCutTime = (int) (endPosition * divide);

        int startInSeconds = startCutTime / 1000;
        int endInSeconds = endCutTime / 1000;

        cutStartView.setText(" " + formatTime(startCutTime, true));
        cutEndView.setText(" " + formatTime(endCutTime, true));
        selectedTimeView.setText(" " + formatTime(endCutTime - startCutTime, true));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Handles save and close. Save remembers the playback position, pauses, computes the crop size
     * the same way cropVideo does and starts the export only when that size fits inside the source
     * frame; otherwise a dialog lets the user adjust the box and resumes playback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                Log.e("===========", "NEXT");

                int cropWidth, cropHeight;
                try {
                    if (player != null) {
                        savedPlayPosition = player.getCurrentPosition();
                        player.pause();
                    }
                    // The four values are read as left, top, right and bottom of the crop box, in
                    // the same units as getRectWidth and getRectHeight.
                    float[] coords = cutView.getCutArr();

                    float cropX = coords[0];
                    float cropY = coords[1];
                    float cropX2 = coords[2];
                    float cropY2 = coords[3];

                    int textureVideoWidth = cutView.getRectWidth();
                    int textureVideoHeight = cutView.getRectHeight();
                    // Dividing by the box size gives fractions of the preview, which are then
                    // scaled to source pixels. For example, a 1000 by 500 box with left 250, right
                    // 750, top 0 and bottom 500, on a 1920 by 1080 source, gives cropWidth (0.75 -
                    // 0.25) * 1920 = 960 and cropHeight 1080.
                    float v1 = cropX / textureVideoWidth;
                    float v2 = cropY / textureVideoHeight;

                    cropWidth = (int) ((cropX2 / textureVideoWidth - v1) * videoWidth);
                    cropHeight = (int) ((cropY2 / textureVideoHeight - v2) * videoHeight);
                } catch (Exception e) {
                    // Any failure while measuring returns early and leaves the player paused.
                    Log.e("===========", "e" + e.getMessage());
                    return;
                }
                try {
                    // Sizes equal to the source pass, so a box covering the whole preview is
                    // accepted; the player stays paused when the export starts.
                    if ((cropWidth <= videoWidth) && (cropHeight <= videoHeight)) {
                        Log.e("==== true=======", "==1==");
                        cropVideo();
                    } else {
                        // The dialog cannot be cancelled, so Ok is the only way out, and it
                        // resumes the preview at savedPlayPosition.
                        new AlertDialog.Builder(MediaCropVideoActivity.this)
                                .setMessage("Please Crop Video Properly (please scale and crop some width & height pixels) !")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (player != null) {
                                            player.seekTo(savedPlayPosition);
                                            player.start();
                                        }
                                    }
                                })
                                .setCancelable(false)
                                .create().show();
                        Log.e("==== false=======", "==2==");
                    }
                } catch (Exception e) {
                }


                break;
            case R.id.gallery_closeBtn:
                finish();
                break;
        }
    }

    public static final int UNUSED_ZERO = 0;

    public int unusedX;
    public int unusedW;
    public int unusedT;
    public int unusedU;
    public int unusedV;
    public int unusedZ;

    /**
     * Recomputes the crop geometry from cutView, builds a timestamped output path and starts
     * FFmpeg without blocking; the result arrives through the ICallBack methods below. It is
     * called from onClick after the size check and depends on startCutTime and endCutTime having
     * been set by updateTimeLabels.
     */
    public final void cropVideo() {
        float[] coords = cutView.getCutArr();
        float cropX = coords[0];
        float cropY = coords[1];
        float cropX2 = coords[2];
        float cropY2 = coords[3];

        int textureVideoWidth = cutView.getRectWidth();
        int textureVideoHeight = cutView.getRectHeight();
        float v1 = cropX / textureVideoWidth;
        float v2 = cropY / textureVideoHeight;

        int cropWidth = (int) ((cropX2 / textureVideoWidth - v1) * videoWidth);
        int cropHeight = (int) ((cropY2 / textureVideoHeight - v2) * videoHeight);

        // The offsets scale by the full frame size.
        int x = (int) (videoWidth * v1);
        // Continuing the earlier example, x = 1920 * 0.25 = 480 and y = 0, so the filter becomes
        // crop=960:1080:480:0.
        int y = (int) (videoHeight * v2);

        // Millisecond precision gives a new file name to each save made at a different
        // millisecond.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HHmmssSSS");
        Long timestamp = System.currentTimeMillis();

        outputPath = outputDir + formatter.format(new Date(timestamp)) + "-crop.mp4";

        Log.e("==videoPath=", "===" + videoPath);
        Log.e("=outPutCutPath==", "===" + outputPath);
        Log.e("==startCutTime=", "===" + startCutTime);
        Log.e("==endCutTime=", "===" + endCutTime);
        Log.e("==cropWidth=", "===" + cropWidth);
        Log.e("==cropHeight=", "===" + cropHeight);
        Log.e("==x=", "===" + x);
        Log.e("==y=", "===" + y);

        try {
            // Both ends are truncated to whole seconds before the length is taken; for example,
            // 2500 and 9900 ms become -ss 2 and -t 7.
            int startTimeInSeconds = startCutTime / 1000;
            int endTimeInSeconds = endCutTime / 1000;

            // Crop the video using FFmpeg
            String ss = String.valueOf(startTimeInSeconds);
            String t = String.valueOf(endTimeInSeconds - startTimeInSeconds);
            int j = Integer.parseInt(t);

            // -y overwrites an existing file, -ss and -t after -i trim the output, and the crop
            // filter takes width:height:x:y in source pixels. Audio is copied without re-encoding,
            // while the video is re-encoded through the filter with the ultrafast preset.
            FFmpegCommand.runAsync(new String[]{"-y", "-i", videoPath, "-ss", ss, "-t", t, "-strict",
                    "-2", "-vf", "crop" + "=" + cropWidth + ":" + cropHeight + ":" + x + ":" + y, "-acodec", "copy", "-preset", "ultrafast", outputPath}, new ICallBack() {
                // Runs after FFmpeg finishes. It reads the output's frame size and then asks the
                // media scanner to index the file; the dialog closes and playback starts only when
                // that scan completes.
                @Override
                public void onComplete() {
                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(outputPath);

                        // If a metadata key is absent, extractMetadata returns null and
                        // Integer.valueOf throws NumberFormatException. That failure, like any
                        // other here, is reported as a failed crop.
                        int width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        int height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                        // Released once both values are read; if either read throws, this line is
                        // skipped and control goes to the catch.
                        retriever.release();

                        Point mDestFrameSize = new Point(width, height);
                        Log.e("===Fileprovide ==", "==" + FileProvider.getUriForFile(MediaCropVideoActivity.this, "video.crop.cut.provider", new File(outputPath)));
                        // Sends the scan-file broadcast and also calls MediaScannerConnection;
                        // only the latter's completion callback moves on to the player screen.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(outputPath)));
                        sendBroadcast(intent);
                        MediaScannerConnection.scanFile(MediaCropVideoActivity.this, new String[]{outputPath}, new String[]{"video/mp4"}, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                // Dismisses the dialog only if it is still showing, then opens
                                // PlayVideoActivity with the file path under the video_path extra.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Intent intent = new Intent(MediaCropVideoActivity.this, PlayVideoActivity.class);
                                intent.putExtra("video_path", outputPath);
                                startActivity(intent);
                            }
                        });
                    } catch (Throwable th) {
                        onError(th);
                    }
                }

                // Also reached from onComplete's catch, so any failure after FFmpeg ends shows the
                // same toast; it uses the dialog that onStart created.
                @Override
                public void onError(Throwable ex) {
                    progressDialog.dismiss();
                    Toast.makeText(MediaCropVideoActivity.this, "Crop failed", Toast.LENGTH_SHORT).show();
                }

                // The update is posted through handler so that it runs on the main thread; the
                // dialog's max is 100, so progress is shown against a 0 to 100 scale.
                @Override
                public void onProgress(int progress) {
                    try {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setProgress(progress);
                            }
                        });
                    } catch (Exception ignored) {

                    }
                }

                // Creates a fresh non-cancelable horizontal progress dialog for each export, with
                // a 0 to 100 range that onProgress fills.
                @Override
                public void onStart() {
                    progressDialog = new ProgressDialog(MediaCropVideoActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle("Please Wait");
                    progressDialog.setMessage("Crop video file ...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setProgress(0);
                    progressDialog.setMax(100);
                    progressDialog.show();
                }
            });
        } catch (Exception e) {
            // Exceptions while building or launching the command are only logged; no dialog or
            // toast appears.
            Log.e("==Exception", "=" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Pauses, stops and releases the player; the player must not be used after this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.pause();
            player.stop();
            player.release();
        }
    }

    /**
     * Playback position captured on save, used to resume the preview if the crop is rejected.
     */
    public long savedPlayPosition = 0;

    /**
     * Restarts the preview each time the activity returns to the foreground; onStop pauses it
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.pause();
        }
    }
}
