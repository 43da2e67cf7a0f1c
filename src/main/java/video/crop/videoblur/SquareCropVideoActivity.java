/*
 * Shows a looping preview of one video and lets the user pick a time range, a crop box with a
 * preset aspect ratio and a blur radius, then has FFmpeg write a copy with that box blurred.
 * onCreate reads the path from the intent and stores the upright frame size in static fields. It
 * also wires the views and starts IjkMediaPlayer preparing, while the TextureView callback later
 * attaches the Surface it draws into. DurView callbacks fill rangeStart and rangeEnd, which
 * updateCutTimes turns into startCutTime, endCutTime and the time labels. Save pauses the player,
 * checks the crop box against the source size, and either runs cutAndBlurVideo asynchronously or
 * shows a dialog whose button resumes playback.
 */
package video.crop.videoblur;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.coder.ffmpeg.jni.FFmpegCommand;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import timeutil.TimestampFormatter;
import helper.ActivityLayoutHelper;

import video.crop.cut.R;
import video.crop.cut.videocrop.CutBlurView;
import video.crop.cut.videocrop.DurView;

import cropvideo.ButtonColors;
import cropvideo.CropFolder;
import cropvideo.VideoInfo;
import cropvideo.VideoUtils;

public class SquareCropVideoActivity extends Activity implements View.OnClickListener, DurView.RangeChangeListener, TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Upright frame size from the metadata, with width and height swapped for 90 and 270 degree
     * rotation. It is static, so every instance shares it, and the FFmpeg filter uses it both as
     * the nullsrc canvas size and as the scale target for the second input.
     */
    public static int videoWidth;
    public static int videoHeight;
    /**
     * Set in onCreate to the same values as videoWidth and videoHeight, under the same rotation
     * rule.
     */
    public static int originalWidth;
    public static int originalHeight;
    /**
     * End of the cut in milliseconds, derived from rangeEnd by updateCutTimes; cutAndBlurVideo
     * truncates it to whole seconds.
     */
    public int endCutTime;
    /**
     * Raw range positions reported by DurView before any speed scaling; onRangeChanged seeks the
     * player to the raw start.
     */
    public int rangeStart;
    public int rangeEnd;
    public int vd_cutTime;
    /**
     * Created and prepared in onCreate, paused in onStop, restarted in onResume and released in
     * onDestroy.
     */
    public IjkMediaPlayer mediaPlayer;
    public LinearLayout cutAndSpeedLayout;
    /**
     * Rebuilt on each cutAndBlurVideo run from outputDirectory, a formatted current time and the
     * "-blur.mp4" suffix.
     */
    public String outPutCutPath;
    public ProgressDialog progressDialog;
    public FrameLayout actionBarLayout;
    public TextView blurRadiusText;
    public SeekBar radiusSeekBar;
    public TextureView textureView;
    public Surface surface;
    public String videoPath;
    /**
     * Points to this instance once onCreate runs; used to read the screen size.
     */
    public SquareCropVideoActivity activity;
    public DurView durView;
    public VideoInfo videoInfo;
    public TextView selectedTimeText;
    public TextView startTimeText;
    public TextView endTimeText;
    public CutBlurView cutBlurView;
    public RelativeLayout videoLayout;
    /**
     * Pixel size that the crop box fractions are multiplied by, both in the save check and in
     * cutAndBlurVideo.
     */
    public int cropSourceWidth;
    public int cropSourceHeight;
    public int screenWidth;
    public int screenHeight;
    public int vd_startTime;
    public int startCutTime;
    /**
     * Read from the "rotation" intent extra, 0 when absent.
     */
    public int rotation = 0;
    /**
     * Playback speed used by updateCutTimes to scale the range; with the default of 1.0 nothing
     * else in this class changes it.
     */
    public float speed = 1.0f;
    /**
     * Built from CropFolder.outputDir with a trailing slash so a file name can be appended
     * directly; onCreate creates the folder if it is missing.
     */
    public String outputDirectory = CropFolder.outputDir + "/";
    public Handler handler = new Handler();
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public Button freeButton;
    public Button originalButton;
    public Button squareButton;
    public Button landscapeButton;
    public Button portraitButton;
    public Button univisionButton;
    public Button ultrawideButton;
    public Button button43;
    public Button button32;
    public Button button23;
    public Button button54;
    public Button button45;
    public Button button75;
    public Button button57;
    public Button button21;
    public Button button12;
    public Button whatsappButton;

    /**
     * One listener instance is shared by all seventeen aspect ratio buttons, which is why it
     * switches on the view id.
     */
    public final ButtonClickListener buttonClickListener = new ButtonClickListener();

    /**
     * Player position captured when save is pressed, so the error dialog can resume from the same
     * frame.
     */
    public long savedPosition = 0L;

    /**
     * Keeps the ratio buttons acting like a single-choice group and tells CutBlurView which width
     * to height ratio to lock the crop box to.
     */
    public class ButtonClickListener implements View.OnClickListener {
        public ButtonClickListener() {
        }

        @Override
        public void onClick(View view) {
            Log.e("====", "==Cluick");
            // All seventeen ratio buttons are reset to a white background and settings_txt text
            // first, so after the switch only the tapped button shows the gray_bg highlight.
            ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.white, SquareCropVideoActivity.this.freeButton);
            ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.white, SquareCropVideoActivity.this.originalButton);
            ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.white, SquareCropVideoActivity.this.squareButton);
            ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.white, SquareCropVideoActivity.this.landscapeButton);
            ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.white, SquareCropVideoActivity.this.portraitButton);
            ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.white, SquareCropVideoActivity.this.univisionButton);
            ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.white, SquareCropVideoActivity.this.ultrawideButton);
            ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.white, SquareCropVideoActivity.this.button43);
            ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.white, SquareCropVideoActivity.this.button32);
            ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.white, SquareCropVideoActivity.this.button23);
            ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.white, SquareCropVideoActivity.this.button54);
            ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.white, SquareCropVideoActivity.this.button45);
            ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.white, SquareCropVideoActivity.this.button75);
            ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.white, SquareCropVideoActivity.this.button57);
            ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.white, SquareCropVideoActivity.this.button21);
            ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.white, SquareCropVideoActivity.this.button12);
            ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.white, SquareCropVideoActivity.this.whatsappButton);
            SquareCropVideoActivity.this.freeButton.setTextColor(SquareCropVideoActivity.this.getResources().getColor(R.color.settings_txt));
            SquareCropVideoActivity.this.originalButton.setTextColor(SquareCropVideoActivity.this.getResources().getColor(R.color.settings_txt));
            SquareCropVideoActivity.this.squareButton.setTextColor(SquareCropVideoActivity.this.getResources().getColor(R.color.settings_txt));
            SquareCropVideoActivity.this.landscapeButton.setTextColor(SquareCropVideoActivity.this.getResources().getColor(R.color.settings_txt));
            SquareCropVideoActivity.this.portraitButton.setTextColor(SquareCropVideoActivity.this.getResources().getColor(R.color.settings_txt));
            SquareCropVideoActivity.this.univisionButton.setTextColor(SquareCropVideoActivity.this.getResources().getColor(R.color.settings_txt));
            SquareCropVideoActivity.this.ultrawideButton.setTextColor(SquareCropVideoActivity.this.getResources().getColor(R.color.settings_txt));
            SquareCropVideoActivity.this.button43.setTextColor(SquareCropVideoActivity.this.getResources().getColor(R.color.settings_txt));
            SquareCropVideoActivity.this.button32.setTextColor(SquareCropVideoActivity.this.getResources().getColor(R.color.settings_txt));
            SquareCropVideoActivity.this.button23.setTextColor(SquareCropVideoActivity.this.getResources().getColor(R.color.settings_txt));
            SquareCropVideoActivity.this.button54.setTextColor(SquareCropVideoActivity.this.getResources().getColor(R.color.settings_txt));
            SquareCropVideoActivity.this.button45.setTextColor(SquareCropVideoActivity.this.getResources().getColor(R.color.settings_txt));
            SquareCropVideoActivity.this.button75.setTextColor(SquareCropVideoActivity.this.getResources().getColor(R.color.settings_txt));
            SquareCropVideoActivity.this.button57.setTextColor(SquareCropVideoActivity.this.getResources().getColor(R.color.settings_txt));
            SquareCropVideoActivity.this.button21.setTextColor(SquareCropVideoActivity.this.getResources().getColor(R.color.settings_txt));
            SquareCropVideoActivity.this.button12.setTextColor(SquareCropVideoActivity.this.getResources().getColor(R.color.settings_txt));
            SquareCropVideoActivity.this.whatsappButton.setTextColor(SquareCropVideoActivity.this.getResources().getColor(R.color.settings_txt));
            // Each case passes a width and height pair to CutBlurView.adjustToImageSize, then
            // highlights its own button; for example btn_43 passes 4 and 3. An unknown id only
            // leaves every button reset.
            switch (view.getId()) {
                case R.id.btn_free:
                    // The free button passes 0 and 0 instead of a ratio.
                    SquareCropVideoActivity.this.cutBlurView.adjustToImageSize(0, 0);
                    ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.gray_bg, SquareCropVideoActivity.this.freeButton);
                    break;
                case R.id.btn_landscape:
                    SquareCropVideoActivity.this.cutBlurView.adjustToImageSize(16, 9);
                    ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.gray_bg, SquareCropVideoActivity.this.landscapeButton);
                    break;
                case R.id.btn_12:
                    SquareCropVideoActivity.this.cutBlurView.adjustToImageSize(1, 2);
                    ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.gray_bg, SquareCropVideoActivity.this.button12);
                    break;
                case R.id.btn_21:
                    SquareCropVideoActivity.this.cutBlurView.adjustToImageSize(2, 1);
                    ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.gray_bg, SquareCropVideoActivity.this.button21);
                    break;
                case R.id.btn_23:
                    SquareCropVideoActivity.this.cutBlurView.adjustToImageSize(2, 3);
                    ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.gray_bg, SquareCropVideoActivity.this.button23);
                    break;
                case R.id.btn_32:
                    SquareCropVideoActivity.this.cutBlurView.adjustToImageSize(3, 2);
                    ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.gray_bg, SquareCropVideoActivity.this.button32);
                    break;
                case R.id.btn_43:
                    SquareCropVideoActivity.this.cutBlurView.adjustToImageSize(4, 3);
                    ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.gray_bg, SquareCropVideoActivity.this.button43);
                    break;
                case R.id.btn_45:
                    SquareCropVideoActivity.this.cutBlurView.adjustToImageSize(4, 5);
                    ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.gray_bg, SquareCropVideoActivity.this.button45);
                    break;
                case R.id.btn_54:
                    SquareCropVideoActivity.this.cutBlurView.adjustToImageSize(5, 4);
                    ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.gray_bg, SquareCropVideoActivity.this.button54);
                    break;
                case R.id.btn_57:
                    SquareCropVideoActivity.this.cutBlurView.adjustToImageSize(5, 7);
                    ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.gray_bg, SquareCropVideoActivity.this.button57);
                    break;
                case R.id.btn_75:
                    SquareCropVideoActivity.this.cutBlurView.adjustToImageSize(7, 5);
                    ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.gray_bg, SquareCropVideoActivity.this.button75);
                    break;
                case R.id.btn_original:
                    // The original button passes the TextureView's layout size, so the box follows
                    // the displayed video's proportions rather than a fixed ratio.
                    SquareCropVideoActivity.this.cutBlurView.adjustToImageSize(SquareCropVideoActivity.this.textureView.getLayoutParams().width, SquareCropVideoActivity.this.textureView.getLayoutParams().height);
                    ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.gray_bg, SquareCropVideoActivity.this.originalButton);
                    break;
                case R.id.btn_portrait:
                    SquareCropVideoActivity.this.cutBlurView.adjustToImageSize(9, 16);
                    ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.gray_bg, SquareCropVideoActivity.this.portraitButton);
                    break;
                case R.id.btn_square:
                    SquareCropVideoActivity.this.cutBlurView.adjustToImageSize(1, 1);
                    ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.gray_bg, SquareCropVideoActivity.this.squareButton);
                    break;
                case R.id.btn_ultrawide:
                    SquareCropVideoActivity.this.cutBlurView.adjustToImageSize(22, 9);
                    ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.gray_bg, SquareCropVideoActivity.this.ultrawideButton);
                    break;
                case R.id.btn_univision:
                    SquareCropVideoActivity.this.cutBlurView.adjustToImageSize(18, 9);
                    ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.gray_bg, SquareCropVideoActivity.this.univisionButton);
                    break;
                case R.id.btn_whatsapp:
                    // The whatsapp button uses the same 9 by 16 ratio as the portrait button.
                    SquareCropVideoActivity.this.cutBlurView.adjustToImageSize(9, 16);
                    ButtonColors.setButtonColor(SquareCropVideoActivity.this, R.color.gray_bg, SquareCropVideoActivity.this.whatsappButton);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Formats milliseconds as HH:MM:SS with zero padding. Minutes are counted in total and reduced
     * modulo 60 only when printed, and seconds are taken from what remains after whole minutes.
     * For example, 3725000 gives hours 1, minutes 62 and seconds 5, which prints "01:02:05".
     */
    public static String formatTime(int millis) {
        int hours = millis / 3600000;
        int minutes = millis / 60000;
        int seconds = (millis - minutes * 60 * 1000) / 1000;
        String time = (hours < 10 ? "0" : "") + hours + ":" + (minutes % 60 < 10 ? "0" : "") + minutes % 60 + ":";
        return seconds < 10 ? time + "0" + seconds : time + seconds;
    }

    /**
     * DurView callback: stores the new range, refreshes the derived cut times and labels, then
     * seeks the preview to the raw start so the user sees the first frame of the selection.
     */
    @Override
    public final void onRangeChanged(int start, int end) {
        this.rangeStart = start;
        this.rangeEnd = end;
        updateCutTimes();
        this.mediaPlayer.seekTo((long) start);
    }

    @Override
    public final void onDragStart() {
    }

    /**
     * Turns the on-screen crop box into pixel values for the source video and starts an
     * asynchronous FFmpeg run that blurs that region over the selected time range.
     */
    public final void cutAndBlurVideo() {
        // The four values are read as left, top, right and bottom, in the same coordinate space as
        // getRectWidth and getRectHeight.
        float[] cutArr = this.cutBlurView.getCutArr();
        float left = cutArr[0];
        float top = cutArr[1];
        float right = cutArr[2];
        float bottom = cutArr[3];
        int originalRectWidth = this.cutBlurView.getRectWidth();
        int rectHeight = this.cutBlurView.getRectHeight();
        // Each edge becomes a fraction of the box area and is then multiplied by the source size.
        // For example, with a rect width of 1000, left 250, right 750 and cropSourceWidth 1920,
        // leftRatio is 0.25, cropWidth is 0.5 × 1920 = 960 and cropX is 480.
        float leftRatio = left / (float) originalRectWidth;
        float topRatio = top / (float) rectHeight;
        int sourceWidth = this.cropSourceWidth;
        int cropWidth = (int) ((right / (float) originalRectWidth - leftRatio) * sourceWidth);
        int sourceHeight = this.cropSourceHeight;
        int cropHeight = (int) ((bottom / (float) rectHeight - topRatio) * sourceHeight);
        int cropX = (int) (leftRatio * sourceWidth);
        int cropY = (int) (topRatio * sourceHeight);
        // The timestamp in the name keeps successive saves from colliding with each other.
        outPutCutPath = outputDirectory + TimestampFormatter.format(System.currentTimeMillis()) + "-blur.mp4";

        Log.e("==videoPath=","==="+videoPath);
        Log.e("=outPutCutPath==","==="+outPutCutPath);
        Log.e("==startCutTime=","==="+startCutTime);
        Log.e("==endCutTime=","==="+endCutTime);
        Log.e("==cropWidth=","==="+cropWidth);
        Log.e("==cropHeight=","==="+cropHeight);
        Log.e("==x=","==="+cropX);
        Log.e("==y=","==="+cropY);

        int startime_int,duration_int;
        String String_startime,String_duration;
        try {
            // Times are truncated to whole seconds before being passed to -ss and -t. For example,
            // a start of 12500 ms and an end of 47900 ms give a start of 12 and a duration of 47 −
            // 12 = 35.
            startime_int = (int) (startCutTime / 1000L);
            duration_int = (int) (endCutTime / 1000L) - startime_int;
            String_startime = String.valueOf(startime_int);
            String_duration = String.valueOf(duration_int);
            Integer.parseInt(String_duration);

            Log.e("==String_startime=","==="+String_startime);
            Log.e("==String_duration=","==="+String_duration);

            Log.e("==Blur Radius=","==="+cutBlurView.getBlurRadius());

            // The radius comes from CutBlurView, which onProgressChanged keeps equal to the seek
            // bar value; both start at 50.
            int brad = cutBlurView.getBlurRadius();

            // Both inputs seek to the same start and read the same duration. nullsrc supplies an
            // empty canvas of the static video size, and the blurred crop is placed at its
            // top-left. That canvas is then overlaid on the scaled second input at cropX,cropY,
            // and shortest=1 ends the output with the shorter stream. "-map 0:a?" copies the first
            // input's audio only if it exists, "-y" overwrites an existing file, and
            // CutProcessCallback receives the result.
            Log.e("==Blur Radius=","==="+brad);

            // The first input is cropped and blurred, then laid over the full-size second input at
            // the crop position. boxblur allows a radius of at most half the smaller side of each
            // plane, so the radius is bounded by the box.
            FFmpegCommand.runAsync(new String[]{"-y",
                    "-ss", String_startime,
                    "-t",String_duration,
                    "-i",videoPath,
                    "-ss", String_startime,"-t",String_duration,"-i",videoPath,
                    "-filter_complex",
                    "nullsrc=size=" + videoWidth + "x" + videoHeight + "[base];[0:v] setpts=PTS-STARTPTS, crop=" + cropWidth + ":" + cropHeight + ":" + cropX + ":" + cropY + "[one]; [1:v] setpts=PTS-STARTPTS, scale=" + videoWidth + "x" + videoHeight + "[two]; [one]boxblur=luma_radius=min(" + brad + "\\,min(w\\,h)/2):chroma_radius=min(" + brad + "\\,min(cw\\,ch)/2)[blur];[base][blur]overlay=0:0[three]; [two][three] overlay=shortest=1:x=" + cropX + ":y=" + cropY,
                    "-map","0:a?","-c:a","copy","-strict","experimental","-t",String_duration,
                    outPutCutPath}, new CutProcessCallback(SquareCropVideoActivity.this));
        }catch (Exception e){
            // A failure while building the command is only logged; no output is written and the
            // user sees no message.
            Log.e("==Exception","="+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Converts the raw DurView range into cut times through a factor that VideoUtils.divide2
     * derives from speed, then updates all three labels.
     */
    public final void updateCutTimes() {
        float speedFactor = VideoUtils.divide2(2, 1f, this.speed);
        int start = (int) (((float) this.rangeStart) * speedFactor);
        this.startCutTime = start;
        int end = (int) (speedFactor * ((float) this.rangeEnd));
        this.endCutTime = end;
        this.startTimeText.setText(" " + formatTime(this.startCutTime));
        this.endTimeText.setText(" " + formatTime(this.endCutTime));
        // The selected length label shows end minus start of the scaled values, not of the raw
        // range.
        this.selectedTimeText.setText(" " + formatTime(end - start));
    }

    /**
     * finish() runs after the default back handling, so the screen closes even if that handling
     * does not end it.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Handles the save and close buttons; the ratio buttons go to ButtonClickListener instead.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_save:
                Log.e("===========","NEXT");

                int scaleWidth;
                int scaleHeight;
                try{
                    if (mediaPlayer != null) {
                        // The position is saved before pausing, so the dialog's OK button can
                        // resume from exactly this point.
                        savedPosition = mediaPlayer.getCurrentPosition();
                        mediaPlayer.pause();
                    }

                    // Get crop coordinates
                    float[] cutArr = cutBlurView.getCutArr();
                    float left = cutArr[0];
                    float top = cutArr[1];
                    float right = cutArr[2];
                    float bottom = cutArr[3];

                    int originalRectWidth = cutBlurView.getRectWidth();
                    int rectHeight = cutBlurView.getRectHeight();

                    // This is the same fraction arithmetic as in cutAndBlurVideo. For example, a
                    // box spanning 0.1 to 0.6 of a 1920-pixel source gives a scaleWidth of 960.
                    scaleWidth =  (int) ((right / (float) originalRectWidth - left / (float) originalRectWidth) * cropSourceWidth);
                    scaleHeight =  (int) ((bottom / (float) rectHeight - top / (float) rectHeight) * cropSourceHeight);
                }
                catch(Exception e)
                {
                    Log.e("===========","e"+e.getMessage());
                    // Returning here leaves the player paused with no message shown.
                    return;
                }

                try {
                    // The export starts only when the scaled crop size fits inside the source
                    // size; otherwise the user is asked to shrink the box.
                    if (scaleWidth <= cropSourceWidth && scaleHeight <= cropSourceHeight) {
                        Log.e("==== true=======", "==1==");
                        cutAndBlurVideo();
                    }
                    else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(SquareCropVideoActivity.this);

                        builder.setMessage("Please Crop Video Properly (please scale and crop some width & height pixels) !");
                        builder.setCancelable(false);


                        // On OK the dialog is dismissed and preview playback resumes from
                        // savedPosition. Because the dialog cannot be cancelled, this button is
                        // the only way to leave it.
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {

                                // Restore player
                                if (mediaPlayer != null) {
                                    mediaPlayer.seekTo(savedPosition);
                                    mediaPlayer.start();
                                }
                            }
                        };
                        builder.setPositiveButton("Ok", onClickListener);
                        builder.create().show();

                        Log.e("==== false=======", "==2==");
                    }
                }
                catch(Exception e)
                {
                }

                // After a successful export start the player stays paused, since only the dialog
                // path restarts it.
                break;
            case R.id.gallery_close_button:
                finish();
                break;
        }
    }

    /**
     * Sets up the screen in a fixed order: layout, output folder, intent data, frame size,
     * controls and finally the player. If the video size cannot be read, the activity finishes
     * before any view listeners are attached.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_blur_video);
        LinearLayout mainLayout=findViewById(R.id.lnr_main);
        try {
            // Failures inside ActivityLayoutHelper.applyLayout are ignored, so the screen still
            // opens with its plain layout.
            ActivityLayoutHelper.applyLayout(this,mainLayout);
        }catch (Exception e){}
        activity = this;

        // The folder is created up front because FFmpeg writes outPutCutPath into it later.
        File outputFolder = new File(outputDirectory);
        if (!outputFolder.exists()) {
            outputFolder.mkdirs();
        }


        actionBarLayout = findViewById(R.id.gallery_actionBar);

        videoPath = getIntent().getStringExtra("videoPath");
        rotation = getIntent().getIntExtra("rotation", 0);
        Log.e("File path","==="+videoPath);
        VideoUtils.loadVideoInfo(videoPath);
        this.cutAndSpeedLayout = findViewById(R.id.ll_cut_and_speed);
        this.videoLayout = findViewById(R.id.rl_video);


        int videoWidth, videoHeight, degree;


        try {
            // parseInt throws on a missing or non-numeric metadata value, which sends control to
            // the catch below.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            retriever.setDataSource(videoPath);
            videoWidth=Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight=Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // The value read here is treated as the rotation in degrees. For 90 and 270, width and
            // height are swapped so the stored size matches the upright picture.
            degree = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

            Log.e("Original Video width:", "==" + videoWidth);
            Log.e("Original Video height:", "==" + videoHeight);
            Log.e("degree:", "==" + degree);
            Log.e("1","=Square Crop Video="+ degree);

            // Each right angle assigns the static sizes, which may hold values from an earlier
            // instance. A metadata failure, caught below, closes the screen.
            if (degree==0 || degree==180){
                originalWidth = videoWidth;
                originalHeight = videoHeight;
                SquareCropVideoActivity.videoWidth = videoWidth;
                SquareCropVideoActivity.videoHeight = videoHeight;
            }
            else if (degree==90 || degree==270){
                originalWidth = videoHeight;
                originalHeight = videoWidth;
                SquareCropVideoActivity.videoWidth = videoHeight;
                SquareCropVideoActivity.videoHeight = videoWidth;
            }
            retriever.release();

        } catch (Exception ex) {
            // Closes the screen when the file's metadata cannot be read, before the player or
            // listeners are set up.
            Toast.makeText(this, "This video can't be read", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        radiusSeekBar = findViewById(R.id.radius_seekbar);
        // Progress is set before the listener is attached, so onProgressChanged does not run while
        // blurRadiusText is still null.
        radiusSeekBar.setProgress(50);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        blurRadiusText = findViewById(R.id.blur_radius);

        ((Button) findViewById(R.id.btn_save)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.gallery_close_button)).setOnClickListener(this);


        this.screenWidth = VideoUtils.getScreenWidth(this.activity);
        this.screenHeight = VideoUtils.getScreenHeight(this.activity);
        this.textureView = findViewById(R.id.tv_video);
        this.textureView.setSurfaceTextureListener(this);
        this.durView = findViewById(R.id.dv_view);
        this.durView.setRangeChangeListener(this);
        this.selectedTimeText = findViewById(R.id.tv_selected_time);
        this.cutBlurView = findViewById(R.id.cv_view);
        // Starts at 50, matching the seek bar's starting progress, so the view and the control
        // agree before any drag.
        this.cutBlurView.setBlurRadius(50);


        this.startTimeText = findViewById(R.id.tv_cut_start_time);
        this.endTimeText = findViewById(R.id.tv_cut_end_time);


        freeButton = this.findViewById(R.id.btn_free);
        freeButton.setOnClickListener(this.buttonClickListener);
        originalButton = this.findViewById(R.id.btn_original);
        originalButton.setOnClickListener(this.buttonClickListener);
        squareButton = this.findViewById(R.id.btn_square);
        squareButton.setOnClickListener(this.buttonClickListener);
        landscapeButton = this.findViewById(R.id.btn_landscape);
        landscapeButton.setOnClickListener(this.buttonClickListener);
        portraitButton = this.findViewById(R.id.btn_portrait);
        portraitButton.setOnClickListener(this.buttonClickListener);
        univisionButton = this.findViewById(R.id.btn_univision);
        univisionButton.setOnClickListener(this.buttonClickListener);
        ultrawideButton = this.findViewById(R.id.btn_ultrawide);
        ultrawideButton.setOnClickListener(this.buttonClickListener);
        button43 = this.findViewById(R.id.btn_43);
        button43.setOnClickListener(this.buttonClickListener);
        button32 = this.findViewById(R.id.btn_32);
        button32.setOnClickListener(this.buttonClickListener);
        button23 = this.findViewById(R.id.btn_23);
        button23.setOnClickListener(this.buttonClickListener);
        button54 = this.findViewById(R.id.btn_54);
        button54.setOnClickListener(this.buttonClickListener);
        button45 = this.findViewById(R.id.btn_45);
        button45.setOnClickListener(this.buttonClickListener);
        button75 = this.findViewById(R.id.btn_75);
        button75.setOnClickListener(this.buttonClickListener);
        button57 = this.findViewById(R.id.btn_57);
        button57.setOnClickListener(this.buttonClickListener);
        button21 = this.findViewById(R.id.btn_21);
        button21.setOnClickListener(this.buttonClickListener);
        button12 = this.findViewById(R.id.btn_12);
        button12.setOnClickListener(this.buttonClickListener);

        whatsappButton = this.findViewById(R.id.btn_whatsapp);
        whatsappButton.setOnClickListener(this.buttonClickListener);

        this.mediaPlayer = new IjkMediaPlayer();
        try {
            // Turns on the player's MediaCodec hardware decoding and lets the decoder apply the
            // stream's rotation.
            this.mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L);
            this.mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1L);
            this.mediaPlayer.setDataSource(this.videoPath);
            // Looping keeps the preview running continuously while the user adjusts the crop box
            // and range.
            this.mediaPlayer.setLooping(true);
            // The Surface is still null at this point; onSurfaceTextureAvailable creates it
            // afterwards and attaches it to the player.
            this.mediaPlayer.setSurface(this.surface);
            // Preparation runs asynchronously, and the prepared event is handled by
            // PlayerPreparedListener.
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(SquareCropVideoActivity.this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The player is paused, stopped and released in that order; it is never used after this, since
     * the activity is finishing.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
        }
    }

    /**
     * Every change in the seek bar value, from the user or from code, becomes the blur radius
     * directly and updates the label.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.cutBlurView.setBlurRadius(progress);
        this.blurRadiusText.setText("Blur Radius :" + progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Restarts playback each time the screen returns to the foreground, including right after
     * onCreate.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }
    }

    /**
     * Pauses playback while the screen is not visible; onResume starts it again.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The TextureView releases the SurfaceTexture; the Surface goes here.
        this.surface.release();
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }


    /**
     * Wraps the new texture in a Surface and hands it to the player, replacing the null Surface
     * set in onCreate.
     */
    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        this.surface = new Surface(surfaceTexture);
        this.mediaPlayer.setSurface(this.surface);
    }

    /**
     * DurView callback for scrubbing: it seeks the preview to the given position without changing
     * the selected range.
     */
    @Override
    public final void onSeek(int position) {
        this.mediaPlayer.seekTo((long) position);
    }

}
