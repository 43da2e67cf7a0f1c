/*
 * Lets the user trim, crop and speed up or slow down a video, then renders the result with FFmpeg
 * and opens it in PlayVideoActivity. The source path comes from the "videoPath" extra and plays in
 * a loop on a TextureView through IjkMediaPlayer. DurView reports the chosen source range into
 * rawStartTime and rawEndTime, CutView supplies the crop rectangle, and the ratio and speed
 * buttons change its shape and playbackSpeed. updateTimeLabels turns the raw range into output
 * times at the chosen speed. cropVideo turns all of this into one FFmpeg command, shows progress
 * parsed from FFmpeg's log, registers the new mp4 with the media scanner and only then starts the
 * player screen.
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
import cropvideo.CropPreparedListener;
import cropvideo.CropTouchListener;
import cropvideo.VideoInfo;
import cropvideo.VideoUtils;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import video.crop.cut.R;
import video.crop.cut.playvideo.PlayVideoActivity;

/**
 * Implements the click, DurView range and TextureView listeners itself, so every UI event lands on
 * this instance and works on the shared public fields below.
 */
public class CropVideoActivity extends Activity implements View.OnClickListener, DurView.RangeChangeListener, TextureView.SurfaceTextureListener {
    public Activity activity;

    public int screenWidth,screenHeight;

    /**
     * Source file from the launching Intent; it feeds the preview player and FFmpeg's "-i"
     * argument.
     */
    public String videoPath;
    public int originalWidth, originalHeight, displayWidth, displayHeight;
    public int offsetLeft, offsetRight, offsetTop, offsetBottom;
    public int rotation = 0;

    public TextureView textureView;
    public IjkMediaPlayer mediaPlayer;
    public Surface surface;
    public RelativeLayout videoLayout;
    public DurView durView;
    public TextView selectedTimeText, cutStartTimeText, cutEndTimeText;
    public LinearLayout cutAndSpeedLayout, ratioLayout, speedLayout;

    public ImageView ratioIcon, speedIcon;
    public TextView originalRateText, oneToOneText, fourToThreeText, sixteenToNineText, nineToSixteenText;
    public TextView extremeSlowText, slowText, standardText, highText, extremeHighText;

    public VideoInfo videoInfo;
    //视频的宽高
    public int videoWidth, videoHeight;
    //0——1:1; 1——4:3; 2——16:9; 3——9:16; 4——原始比例
    public int selectedRatio = 2;
    /**
     * True while the speed panel is shown; updateRatioIcon then picks the unchecked icon for the
     * current ratio.
     */
    public boolean speedMode = false;
    //0.5——0.75——1——1.5——2(x倍速)
    public float playbackSpeed = 1f;
    public CutView cutView;

    public int videoDuration;
    public static final int DEFAULT_ZERO = 0;
    //单位:毫秒
    public int startTime;
    public int endTime;

    /**
     * Chosen range of the source video in milliseconds, as last reported by DurView; cropVideo
     * passes it to FFmpeg's "-ss" and "-t".
     */
    public int rawStartTime;
    public int rawEndTime;

    public String outputPath;
    /**
     * Output folder with a trailing slash, so cropVideo can append a file name directly; onCreate
     * creates it if it is missing.
     */
    public String outputDir = CropFolder.outputDir + "/";

    /**
     * Created while the activity is built, so it is bound to the main thread's Looper; onProgress
     * posts dialog updates through it.
     */
    public Handler handler = new Handler();

    /**
     * Size of the rendered file, read back in onFinish; the scan callback later uses it for the
     * ratio extra.
     */
    public Point videoSize;

    public ProgressDialog progressDialog;

    public int progress;

    @Override
    public void onDragStart() {

    }

    @Override
    public void onSeek(int time) {
        // Moves the preview to the time DurView reports, in milliseconds of the source.
        mediaPlayer.seekTo(time);
    }

    @Override
    public void onRangeChanged(int min, int max) {
            // Stores the source range first, then derives the speed-scaled labels and jumps the
            // looping preview to the new start.
            rawStartTime = min;
            rawEndTime = max;
            updateTimeLabels();
            mediaPlayer.seekTo(rawStartTime);
    }

    //开始裁剪
    public final void cropVideo() {

        // cutArr is read as x1, y1, x2, y2 inside the red box, which is rawStartTime..rawEndTime
        // independent: only the picture is cropped here.
        float[] cutArr = cutView.getCutArr();
        //获取坐标
        float x1 = cutArr[0];
        float y1 = cutArr[1];
        float x2 = cutArr[2];
        float y2 = cutArr[3];

        //红框的width和height
        int viewWidth = cutView.getRectWidth();
        int viewHeight = cutView.getRectHeight();

        //x1、x2占viewWidth的比例
        float rate1 = x1 / (float) viewWidth;
        float rate2 = x2 / (float) viewWidth;

        float rate3 = y1 / (float) viewHeight;
        float rate4 = y2 / (float) viewHeight;

        // Truncating to int may shave a pixel off each value; the same rates are used for width
        // and offset, so the crop stays inside videoWidth by videoHeight.
        int cutWith = (int) ((rate2 - rate1) * videoWidth);
        int cutHeight = (int) ((rate4 - rate3) * videoHeight);

        int x = (int) (rate1 * videoWidth);
        int y = (int) (rate3 * videoHeight);

        //文件最后保存的路径
       outputPath =  outputDir+ new SimpleDateFormat("yyyy-MM-dd-HHmmssSSS").format(new Date(System.currentTimeMillis()))+"-crop.mp4";

        Log.e("==videoPath=", "===" + videoPath);
        Log.e("=outPutCutPath==", "===" + outputPath);
        Log.e("==startCutTime=", "===" + startTime);
        Log.e("==endCutTime=", "===" + endTime);
        Log.e("==cropWidth=", "===" + cutWith);
        Log.e("==cropHeight=", "===" + cutHeight);
        Log.e("==x=", "===" + x);
        Log.e("==y=", "===" + y);

        try {
            //开始的时间,单位:秒
            int startTimeSecond = (int)(startTime/1000L);
            //结束的时间,单位:秒
            int endTimeSecond = 0;

            endTimeSecond = (int)(endTime/1000L);

            //裁剪的总时间
            String totalString = String.valueOf(endTimeSecond - startTimeSecond);
            int total2 = Integer.parseInt(totalString);
            // The chosen source range is cut on the input side ("-t" is a duration, not an end
            // time), then played at the chosen speed: setpts for the picture, atempo for the
            // sound. The output lasts endTime - startTime. The crop filter takes width:height:x:y.
            String[] infoArr = new String[]{"-y", "-ss", String.valueOf(rawStartTime / 1000f), "-t", String.valueOf((rawEndTime - rawStartTime) / 1000f), "-i", this.videoPath, "-strict", "-2", "-vf", "crop=" + cutWith + ":" + cutHeight + ":" + x + ":" + y + ",setpts=PTS/" + playbackSpeed, "-af", "atempo=" + playbackSpeed, "-preset", "ultrafast", this.outputPath};

            // When FFmpeg is not supported on the device, nothing runs and the user gets no
            // message.
            if (FFmpegExecutor.getInstance(this).isSupported()) {
            FFmpegExecutor.getInstance(this).execute(infoArr, new ExecuteResponseHandler() {
                // Set by onFailure so that onFinish skips reading the output file.
                boolean failed;

                @Override
                public void onStart() {
                    Log.e("======","===onStart");
                    // A non-cancelable dialog with a 0..100 bar, so the user cannot leave it open
                    // and start a second crop while FFmpeg runs.
                    progressDialog = new ProgressDialog(CropVideoActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Crop video file ...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                    progressDialog.setProgress(0);
                    progressDialog.setMax(100);
                    progressDialog.show();
                }

                @Override
                public void onFinish() {

                    Log.e("======","===onFinish");
                    if (failed) {
                        return;
                    }
                    // Reads the dimensions of the file FFmpeg wrote. These locals shadow the
                    // activity's videoWidth and videoHeight, so the crop's pixel space is left
                    // untouched.
                    MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
                    mRetriever.setDataSource(outputPath);
                    int videoWidth = Integer.valueOf(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int videoHeight = Integer.valueOf(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    try {
                        mRetriever.release();
                    } catch (IOException e) {
                        // release is declared to throw IOException, which is rethrown unchecked
                        // here.
                        throw new RuntimeException(e);
                    }
                    // Kept in a field because the scan callback below runs later and needs it.
                    videoSize = new Point(videoWidth,videoHeight);
                    Log.e("===Fileprovide ==", "==" + FileProvider.getUriForFile(CropVideoActivity.this, "video.crop.cut.provider", new File(outputPath)));
                    // The broadcast and scanFile both ask the media scanner to index the new mp4;
                    // the next screen starts only once scanFile reports completion.
                    Intent intent =new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(outputPath)));
                    sendBroadcast(intent);
                    MediaScannerConnection.scanFile(CropVideoActivity.this,
                            new String[]{outputPath},
                            new String[]{"video/mp4"},
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    if(progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Intent intent = new Intent(CropVideoActivity.this, PlayVideoActivity.class);
                                    // Width over height of the rendered file, so a 960 by 540
                                    // result sends 1.777....
                                    intent.putExtra("key_param_video_ratio", videoSize.x / (float) videoSize.y);
                                    intent.putExtra("video_desc", outputPath);
                                    intent.putExtra("video_path", outputPath);
                                    startActivity(intent);
                                }
                            });
                }

                @Override
                public void onProgress(String message) {

                    Log.e("==message====", "===" + message);
                    Scanner sc = null;
                    try {
                        // The lookbehind takes the digits, colons and dots after "time=".
                        // "time=00:01:05.50" yields "00:01:05.50", which splits into hours,
                        // minutes and seconds.
                        String toFind = "(?<=time=)[\\d:.]*";
                        Pattern pattern = Pattern.compile(toFind);
                        sc = new Scanner( message );

                        String result =  sc.findWithinHorizon( pattern, 0 );    // returns the string that matched with the pattern
                        if (result != null) {
                            String[] complexData = result.split(":");
                            if (total2 != 0) {

                                // Example: 00:01:05.50 gives 0 * 3600 + 1 * 60 + 5.5 = 65.5
                                // seconds, and with total2 = 131 that is 50 percent.
                                float time = Integer.parseInt(complexData[1]) * 60
                                        + Integer.parseInt(complexData[0]) * 60 * 60
                                        + Float.parseFloat(complexData[2]);

                                //需要转成float再除
                                final float percent = time / total2 * 100;
                                Log.e("===TTT","=======PROGRESS======== "+percent);
                                // The bar is changed through the main-thread handler rather than
                                // directly from this callback.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.setProgress((int) percent);
                                    }
                                });

                            }
                        }
                    } catch ( Exception ex ) {

                    }
                }

                @Override
                public void onFailure(String message) {
                    // onFinish follows, but there is no file to show.
                    failed = true;
                    progressDialog.dismiss();
                    Toast.makeText(CropVideoActivity.this, "Crop failed", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String message) {

                }
            });
            }

        }catch (Exception e){
            // Errors while building or starting the command are only logged; no dialog has been
            // shown yet at that point.
            Log.e("==Exception", "=" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Turns milliseconds into h:m:ss, padding hours and minutes to two digits only when isHours is
     * set. Example: 3725000 gives hours 1, minutes 62, seconds 5, so "01:02:05", or "1:2:05"
     * without isHours.
     */
    public static String formatTime(int totalTime, boolean isHours){
        int hours = totalTime / 3600000;
        int minutes = totalTime / 60000;
        //去掉totalTime的分钟以上的时间,得到秒数
        int seconds = (totalTime - minutes * 60 * 1000) / 1000;
        // minutes counts all minutes, so % 60 keeps only the part left over after whole hours.
        String playTime = (isHours && hours < 10 ? "0" : "") + hours + ":" + (isHours && minutes % 60 < 10 ? "0" : "") + minutes % 60 + ":";
        playTime = seconds < 10 ? playTime + "0" + seconds : playTime + seconds;
        return playTime;
    }

    /**
     * 图标默认/选中状态的刷新
     */
    public final void updateRatioIcon(){
        //0——1:1; 1——4:3; 2——16:9; 3——9:16; 4——原始比例
        if (selectedRatio == 0){
            if (speedMode){
                ratioIcon.setImageResource(R.mipmap.iv_one_one_unchecked);
            }else{
                ratioIcon.setImageResource(R.mipmap.iv_one_one_checked);
            }
        }else if (selectedRatio == 1){
            if (speedMode){
                ratioIcon.setImageResource(R.mipmap.iv_four_three_unchecked);
            }else{
                ratioIcon.setImageResource(R.mipmap.iv_four_three_checked);
            }
        }else if (selectedRatio == 2){
            if (speedMode){
                ratioIcon.setImageResource(R.mipmap.iv_sixteen_nine_unchecked);
            }else{
                ratioIcon.setImageResource(R.mipmap.iv_sixteen_nine_checked);
            }
        }else if (selectedRatio == 3){
            if (speedMode){
                ratioIcon.setImageResource(R.mipmap.iv_nine_sixteen_unchecked);
            }else{
                ratioIcon.setImageResource(R.mipmap.iv_nine_sixteen_checked);
            }
        }else if (selectedRatio == 4){
            if (speedMode){
                ratioIcon.setImageResource(R.mipmap.iv_original_rate_unchecked);
            }else{
                ratioIcon.setImageResource(R.mipmap.iv_original_rate_checked);
            }
        }
    }

    /**
     * 图标和默认灰字和选中橙底的刷新
     * @param index
     */
    public final void selectRatio(int index){
        // Clears the highlight on all five ratio labels, then highlights the chosen one and gives
        // CutView the new aspect ratio. An index outside 0..4 is still stored, but every label
        // stays plain and CutView keeps its shape.
        cutView.setVisibility(View.VISIBLE);
        selectedRatio = index;
        originalRateText.setBackgroundColor(getResources().getColor(R.color.transparent));
        oneToOneText.setBackgroundColor(getResources().getColor(R.color.transparent));
        fourToThreeText.setBackgroundColor(getResources().getColor(R.color.transparent));
        sixteenToNineText.setBackgroundColor(getResources().getColor(R.color.transparent));
        nineToSixteenText.setBackgroundColor(getResources().getColor(R.color.transparent));
        //0——1:1; 1——4:3; 2——16:9; 3——9:16; 4——原始比例
        if (index == 0){
            cutView.setVideoSize(1, 1);
            ratioIcon.setImageResource(R.mipmap.iv_one_one_checked);
            oneToOneText.setBackgroundResource(R.drawable.orange_fifteen_corner_bac);
        }else if (index == 1){
            cutView.setVideoSize(4, 3);
            ratioIcon.setImageResource(R.mipmap.iv_four_three_checked);
            fourToThreeText.setBackgroundResource(R.drawable.orange_fifteen_corner_bac);
        }else if (index == 2){
            cutView.setVideoSize(16, 9);
            ratioIcon.setImageResource(R.mipmap.iv_sixteen_nine_checked);
            sixteenToNineText.setBackgroundResource(R.drawable.orange_fifteen_corner_bac);
        }else if (index == 3){
            cutView.setVideoSize(9, 16);
            ratioIcon.setImageResource(R.mipmap.iv_nine_sixteen_checked);
            nineToSixteenText.setBackgroundResource(R.drawable.orange_fifteen_corner_bac);
        }else if (index == 4){

            // The original ratio uses the video's own width and height, so the box matches the
            // frame's shape.
            cutView.setVideoSize(videoWidth, videoHeight);
            ratioIcon.setImageResource(R.mipmap.iv_original_rate_checked);
            originalRateText.setBackgroundResource(R.drawable.orange_fifteen_corner_bac);
        }
    }

    /**
     * 根据选中的时间段和倍速刷新时间显示
     */
    public final void updateTimeLabels(){

        // 按倍速换算实际时长
        float timeScale = VideoUtils.divide2(2, 1f, playbackSpeed);

        // startTime and endTime are times in the output, which plays at the chosen speed;
        // cropVideo cuts rawStartTime..rawEndTime of the source.
        startTime =(int) (rawStartTime*timeScale);
        endTime = (int)(timeScale * rawEndTime);

        int cutStartSecond = startTime / 1000;
        int cutEndSecond = endTime / 1000;

        int selectedTime = endTime - startTime;

        cutStartTimeText.setText(" " + formatTime(startTime, true));
        cutEndTimeText.setText(" " + formatTime(endTime, true));
        selectedTimeText.setText(" " + formatTime(selectedTime, true));
    }

    /**
     * 图标和默认灰字和选中橙底的刷新
     * @param index
     */
    public final void selectSpeed(int index){
        // Hides the crop box while the speed panel is active and clears all five speed highlights.
        // Index 0..4 maps to 0.5x, 0.75x, 1x, 1.5x and 2x; any other index keeps the previous
        // speed.
        cutView.setVisibility(View.GONE);
        extremeSlowText.setBackgroundColor(getResources().getColor(R.color.transparent));
        slowText.setBackgroundColor(getResources().getColor(R.color.transparent));
        standardText.setBackgroundColor(getResources().getColor(R.color.transparent));
        highText.setBackgroundColor(getResources().getColor(R.color.transparent));
        extremeHighText.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (index == 0){
            playbackSpeed = .5f;
            extremeSlowText.setBackgroundResource(R.drawable.orange_fifteen_corner_bac);
        }else if (index == 1){
            playbackSpeed = .75f;
            slowText.setBackgroundResource(R.drawable.orange_fifteen_corner_bac);
        }else if (index == 2){
            playbackSpeed = 1f;
            standardText.setBackgroundResource(R.drawable.orange_fifteen_corner_bac);
        }else if (index == 3){
            playbackSpeed = 1.5f;
            highText.setBackgroundResource(R.drawable.orange_fifteen_corner_bac);
        }else if (index == 4){
            playbackSpeed = 2f;
            extremeHighText.setBackgroundResource(R.drawable.orange_fifteen_corner_bac);
        }
        // The preview plays at the chosen speed, and the labels are refreshed so the shown times
        // match the output.
        mediaPlayer.setSpeed(playbackSpeed);
        updateTimeLabels();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                Log.e("===========", "NEXT");

                // Playback is paused before the crop starts; onResume plays it again. A failure
                // here is only logged, and the screen stays as it is.
                try {
                    if (mediaPlayer!=null) {
                        // Pausing keeps the preview from running behind the progress dialog;
                        // onResume starts it again when the user comes back from the player.
                        mediaPlayer.pause();
                    }
                    cropVideo();
                } catch (Exception e) {
                    Log.e("===========", "e" + e.getMessage());
                }
                break;
            case R.id.iv_cut_ratio:
                // Returning to the ratio panel keeps whatever speed was last chosen.
                cutView.setVisibility(View.VISIBLE);
                speedMode = false;
                ratioLayout.setVisibility(View.VISIBLE);
                speedLayout.setVisibility(View.GONE);
                speedIcon.setImageResource(R.mipmap.iv_speed_off);
                updateRatioIcon();
                break;
            case R.id.iv_edit_speed:
                // Opening the speed panel always resets the speed to 1x. selectSpeed leaves
                // speedMode alone, so setting it afterwards still gives updateRatioIcon the right
                // state.
                selectSpeed(2);
                speedMode = true;
                ratioLayout.setVisibility(View.GONE);
                speedLayout.setVisibility(View.VISIBLE);
                speedIcon.setImageResource(R.mipmap.iv_speed_on);
                updateRatioIcon();
                break;
            case R.id.tv_original_rate:
                selectRatio(4);
                break;
            case R.id.tv_one_to_one:
                selectRatio(0);
                break;
            case R.id.tv_four_to_three:
                selectRatio(1);
                break;
            case R.id.tv_sixteen_to_nine:
                selectRatio(2);
                break;
            case R.id.tv_nine_to_sixteen:
                selectRatio(3);
                break;
            case R.id.tv_extreme_slow:
                selectSpeed(0);
                break;
            case R.id.tv_slow:
                selectSpeed(1);
                break;
            case R.id.tv_standard:
                selectSpeed(2);
                break;
            case R.id.tv_high:
                selectSpeed(3);
                break;
            case R.id.tv_extreme_high:
                selectSpeed(4);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_video);
        activity = this;

        // The output folder must exist before FFmpeg writes into it.
        File folder = new File(outputDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Full screen, and the screen stays on during preview and while FFmpeg runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        screenWidth = VideoUtils.getScreenWidth(activity);
        screenHeight = VideoUtils.getScreenHeight(activity);

        textureView = this.findViewById(R.id.tv_video);
        textureView.setSurfaceTextureListener(this);

        durView = findViewById(R.id.dv_view);
        durView.setRangeChangeListener(this);

        //返回键
        this.findViewById(R.id.iv_back).setOnClickListener(this);

        //确定键
        this.findViewById(R.id.tv_next).setOnClickListener(this);

        //最终裁剪的时间
        selectedTimeText = this.findViewById(R.id.tv_selected_time);

        //显示裁剪界面，拖动红框
        cutView = this.findViewById(R.id.cv_view);

        //裁剪开始时间和结束时间
        cutStartTimeText = this.findViewById(R.id.tv_cut_start_time);
        cutEndTimeText = this.findViewById(R.id.tv_cut_end_time);

        cutAndSpeedLayout = this.findViewById(R.id.ll_cut_and_speed);
        ratioLayout = this.findViewById(R.id.ll_edit_ratio);
        speedLayout = this.findViewById(R.id.ll_edit_speed);
        videoLayout = findViewById(R.id.rl_video);

        //裁剪界面选择比例和倍速选项
        this.ratioIcon = this.findViewById(R.id.iv_cut_ratio);
        this.ratioIcon.setOnClickListener(this);
        this.speedIcon = this.findViewById(R.id.iv_edit_speed);
        this.speedIcon.setOnClickListener(this);

        //比例的文字
        this.originalRateText = this.findViewById(R.id.tv_original_rate);
        this.originalRateText.setOnClickListener(this);
        this.oneToOneText = this.findViewById(R.id.tv_one_to_one);
        this.oneToOneText.setOnClickListener(this);
        this.fourToThreeText = this.findViewById(R.id.tv_four_to_three);
        this.fourToThreeText.setOnClickListener(this);
        this.sixteenToNineText = this.findViewById(R.id.tv_sixteen_to_nine);
        this.sixteenToNineText.setOnClickListener(this);
        this.nineToSixteenText = this.findViewById(R.id.tv_nine_to_sixteen);
        this.nineToSixteenText.setOnClickListener(this);

        //倍速的文字
        this.extremeSlowText = this.findViewById(R.id.tv_extreme_slow);
        this.extremeSlowText.setOnClickListener(this);
        this.slowText = this.findViewById(R.id.tv_slow);
        this.slowText.setOnClickListener(this);
        this.standardText = this.findViewById(R.id.tv_standard);
        this.standardText.setOnClickListener(this);
        this.highText = this.findViewById(R.id.tv_high);
        this.highText.setOnClickListener(this);
        this.extremeHighText = this.findViewById(R.id.tv_extreme_high);
        this.extremeHighText.setOnClickListener(this);

        //可拖动的裁剪框
        cutView.setOnTouchListener(new CropTouchListener(this));

        //获取Intent中的视频路径
        Intent intent = this.getIntent();
        this.videoPath = intent.getStringExtra("videoPath");
        Log.e("File path", "===" + videoPath);
        // Rotation hint from the caller, 0 when the extra is absent.
        rotation = intent.getIntExtra("rotation", 0);

        mediaPlayer = new IjkMediaPlayer();
        try {
            // Hardware decoding, with the decoder applying the video's rotation itself.
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1L);

            mediaPlayer.setDataSource(this.videoPath);

            // Looping keeps the preview running through the chosen range while the user edits.
            mediaPlayer.setLooping(true);
            // surface is only assigned in onSurfaceTextureAvailable; that callback attaches the
            // real output whenever the texture becomes ready.
            mediaPlayer.setSurface(surface);

            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new CropPreparedListener(this));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pausing and stopping come before release, and the player is not used after this.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer!=null){
            // Also resumes the preview after the crop screen returns from PlayVideoActivity.
            mediaPlayer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mediaPlayer) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Wraps the TextureView's texture so the player can draw the preview into it.
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    /**
     * Returning true tells TextureView to release the SurfaceTexture itself; the Surface goes here.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Frees the Surface created in onSurfaceTextureAvailable.
        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }


}
