/*
 * Runs a video-edit screen where the user marks a time range and a rectangle of a video, then
 * covers that rectangle with either a blur or a solid colour. IjkMediaPlayer plays the file looped
 * onto a TextureView whose Surface is attached once the texture exists. DurView range callbacks
 * set rangeStartMs/rangeEndMs, and updateRangeText turns those into the labelled
 * startCutTime/endCutTime. A radius SeekBar and a bottom colour dialog feed CutBlurSquareView and
 * the static selectedColor. On save, the chosen rectangle is scaled to videoWidth/videoHeight, and
 * only if it fits does startCut hand the on-screen geometry to a CropTask on BackgroundExecutor.
 */
package video.crop.videoblur;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.gzuliyujiang.colorpicker.BrightnessGradientView;
import com.github.gzuliyujiang.colorpicker.ColorGradientView;
import com.github.gzuliyujiang.colorpicker.ColorPicker;
import com.github.gzuliyujiang.colorpicker.OnColorChangedListener;
import com.github.gzuliyujiang.colorpicker.OnColorPickedListener;

import ui.gallery.ClickFilter;
import timeutil.TimestampFormatter;
import helper.ActivityLayoutHelper;
import helper.BackgroundExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import video.crop.cut.videocrop.CutBlurSquareView;
import video.crop.cut.videocrop.DurView;

import cropvideo.CropFolder;
import cropvideo.VideoInfo;
import cropvideo.VideoUtils;

/**
 * Serves as its own listener for button clicks, DurView range and seek events, TextureView surface
 * lifecycle and the blur-radius SeekBar.
 */
public class BlurVideoActivity extends Activity implements
        View.OnClickListener, DurView.RangeChangeListener,
        TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener {

    public int cropOffset;
    public CutBlurSquareView blurSquareView;
    public DurView dv_view;
    public IjkMediaPlayer mediaPlayer;
    public TextureView tv_video;
    public TextView tv_selected_time, tv_cut_start_time, tv_cut_end_time;
    public LinearLayout ll_cut_and_speed;
    public String videoPath;
    public RelativeLayout rl_video;
    /**
     * Range bounds after updateRangeText scales rangeStartMs/rangeEndMs by the
     * playbackScale-derived factor; these feed the three time labels.
     */
    public int startCutTime, endCutTime;
    public VideoInfo videoInfo;
    public Surface surface;
    public FrameLayout actionBar;
    public Button blurButton;
    public Button colorModeButton;
    public Button colorPreviewButton;
    public LinearLayout radiusLayout;
    public LinearLayout colorLayout;

    /**
     * Frame size in video pixels that the save button scales the selected rectangle to before
     * checking that it fits.
     */
    public int videoWidth, videoHeight;
    public SeekBar radiusSeekBar;
    public ImageButton colorPickerButton;
    public Dialog colorDialog;
    /**
     * Set to this in onCreate and passed to the VideoUtils screen-size calls.
     */
    public BlurVideoActivity activityRef;
    public static int defaultWidth;
    public static int defaultHeight;
    public TextView blurRadiusText;
    public FrameLayout mainFrame;
    public int screenWidth, screenHeight;
    /**
     * Range bounds exactly as DurView reports them, in player milliseconds, before any
     * playbackScale adjustment.
     */
    public int rangeStartMs, rangeEndMs, durationMs;

    /**
     * Orientation-corrected video size read from metadata in onCreate; being static, it is shared
     * by every instance and keeps its previous value when the metadata read fails or the rotation
     * is not 0, 90, 180 or 270.
     */
    public static int blurWidth = 0;
    public static int blurHeight = 0;

    /**
     * Fill colour for colour mode, kept as a packed ARGB int; static, so a colour picked on one
     * screen carries over to the next instance of this activity.
     */
    public static int selectedColor = -13143177;

    public ExecutorService executor =
            Executors.newSingleThreadExecutor();
    /**
     * Built once at field initialisation from CropFolder.outputDir plus a slash; onCreate creates
     * the directory if it is absent.
     */
    public String outputDir = CropFolder.outputDir + "/";
    public String outputPath;
    /**
     * Taken from the "rotation" intent extra, defaulting to 0.
     */
    public int rotation = 0;
    public ProgressDialog progressDialog;
    /**
     * Used by updateRangeText, together with 1f, to derive the factor that converts range times
     * into cut times.
     */
    public float playbackScale = 1.0f;

    /**
     * Must run after layout, because before that the views report a width and height of 0.
     */
    public void startCut() {
        // Names the output after the current time, so each save gets its own file as long as the
        // formatted timestamps differ.
        outputPath = outputDir + TimestampFormatter.format(System.currentTimeMillis()) + "-crop.mp4";
        Log.e("==videoPath=", "===" + videoPath);
        Log.e("=outPutCutPath==", "===" + outputPath);
        Log.e("==startCutTime=", "===" + startCutTime);
        Log.e("==endCutTime=", "===" + endCutTime);

        // Offsets of the video container inside its parent, in pixels, passed to CropTask
        // unchanged.
        final Integer crop_left_rect = rl_video.getLeft();
        final Integer crop_top_rect = rl_video.getTop();

        Log.e("==LEFT=", "===" + rl_video.getLeft());
        Log.e("==LEFT=", "===" + rl_video.getTop());

        int make_width = mainFrame.getWidth();
        int make_height = mainFrame.getHeight();


        Log.e("==make_width=", "===" + make_width);
        Log.e("==make_height=", "===" + make_height);


        int video_width = tv_video.getWidth();
        int video_height = tv_video.getHeight();
        Log.e("==make_width=", "===" + video_width);
        Log.e("==make_height=", "===" + video_height);

        // Clamps each dimension to the frame, e.g. a 1080x1920 TextureView in a 1080x1500 frame
        // gives 1080x1500, while a 1080x600 TextureView stays 1080x600.
        if (video_width >= make_width) {
            video_width = make_width;
        }

        if (video_height >= make_height) {
            video_height = make_height;
        }

        final int final_width = video_width;
        final int final_height = video_height;


        try {

            Log.e("==video_width=", "===" + final_width);
            Log.e("==video_height=", "===" + final_height);

            // CropTask gets the unclamped frame width plus the clamped video size and offsets; any
            // exception while building or submitting it is discarded, and no error is shown.
            CropTask cropTask = new CropTask(this,
                    make_width,
                    final_width,
                    final_height,
                    crop_left_rect, crop_top_rect);

            // Running it through an executor keeps the encoding work off the UI thread, so the
            // click handler returns immediately.
            BackgroundExecutor.executor.execute(cropTask);
        } catch (Exception e2) {
        }

    }

    // Saves the bitmap as a JPEG in the app's private directory and returns its path
    public static String saveBlurBackground(BlurVideoActivity ctx, Bitmap bitmap) {

        // getDir creates the app-named private directory if needed, and the fixed name tempbg.jpg
        // means each call overwrites the last image; the path is returned even when compression
        // throws.
        ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
        File directory = cw.getDir(ctx.getResources().getString(video.crop.cut.R.string.app_name), Context.MODE_PRIVATE);

        File myPath = new File(directory, "tempbg" + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myPath);
            int compPer = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, compPer, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myPath.getAbsolutePath();
    }

    /**
     * Builds a zero-padded hh:mm:ss string, and hours are not wrapped, e.g. 3,725,000 ms gives
     * hours 1, minutes 62, seconds (3,725,000 − 3,720,000)/1000 = 5, so "01:02:05"; 100 hours or
     * more produce three hour digits.
     */
    public static String formatTime(final int mss) {
        String DURATION = "";
        int hours = mss / 3600000;
        int minutes = mss / 60000;
        int seconds = (mss - minutes * 60 * 1000) / 1000;
        if (hours < 10)
            DURATION += "0";
        DURATION += hours;
        DURATION += ":";
        if (minutes % 60 < 10)
            DURATION += "0";
        DURATION += (minutes % 60);
        DURATION += ":";
        if (seconds < 10)
            DURATION += "0";
        DURATION += seconds;
        return DURATION;
    }

    public Handler handler = new Handler();
    /**
     * 1 means blur mode and 2 means colour mode; only the two mode buttons change it.
     */
    public int colorMode = 1;

    @Override
    public void onRangeChanged(int min, int max) {
        rangeStartMs = min;
        rangeEndMs = max;

        updateRangeText();

        mediaPlayer.seekTo(rangeStartMs);
    }

    public void updateRangeText() {
        // The factor comes from VideoUtils.divide2 applied to 1f and playbackScale; with the
        // default playbackScale of 1.0 the cut times are expected to equal the raw range times.
        float scale = VideoUtils.divide2(2, 1f, playbackScale);
        // The int cast truncates, so fractional milliseconds from the scaling are dropped.
        startCutTime = (int) (rangeStartMs * scale);
        endCutTime = (int) (rangeEndMs * scale);

        tv_cut_start_time.setText(" " + formatTime(startCutTime));
        tv_cut_end_time.setText(" " + formatTime(endCutTime));

        // Length is taken from the already-scaled, truncated bounds, so it always matches the
        // difference between the two displayed times.
        int lengthMs = endCutTime - startCutTime;

        tv_selected_time.setText(" " + formatTime(lengthMs));
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == video.crop.cut.R.id.gallery_close_button) {
            finish();
        } else if (id == video.crop.cut.R.id.btn_save) {
            Log.e("===========", "NEXT");
            int make_crop_width;
            int make_crop_height;
            try {
                if (mediaPlayer != null) {
                    // Remembered so the alert's Ok button can resume playback at the same point.
                    savedPosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.pause();
                }

                // Expected as left, top, right, bottom in the overlay's coordinates; dividing by
                // the overlay rect size gives fractions that are then multiplied by the video
                // size.
                float[] f = blurSquareView.getCutArr();

                float f_crop_left = f[0];
                float f_crop_top = f[1];
                float f_crop_right = f[2];
                float f_crop_bottom = f[3];

                int width = blurSquareView.getRectWidth();
                int height = blurSquareView.getRectHeight();

                float rect_width = width;
                float rect_height = height;

                // selected fraction of the rect scaled to the actual video size
                make_crop_width = (int) ((f_crop_right / rect_width - f_crop_left / rect_width) * videoWidth);
                make_crop_height = (int) ((f_crop_bottom / rect_height - f_crop_top / rect_height) * videoHeight);

            } catch (Exception e2) {
                // Any failure here, such as a short array, abandons the save with only a log line,
                // and the player stays paused.
                Log.e("===========", "e" + e2.getMessage());
                return;
            }
            try {
                // Only a selection no larger than the video in either dimension proceeds;
                // otherwise a non-cancelable alert appears, and its Ok resumes playback from
                // savedPosition.
                if (make_crop_width <= videoWidth && make_crop_height <= videoHeight) {
                    Log.e("==== true=======", "==1==");

                    startCut();

                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Please Crop Video Properly (please scale and crop some width & height pixels) !");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mediaPlayer != null) {
                                mediaPlayer.seekTo(savedPosition);
                                mediaPlayer.start();
                            }
                        }
                    });
                    builder.create().show();
                    Log.e("==== false=======", "==2==");
                }
            } catch (Exception e2) {
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(video.crop.cut.R.layout.activity_video_bluredit);

        LinearLayout layout = findViewById(video.crop.cut.R.id.lnr_main);

        try {
            ActivityLayoutHelper.applyLayout(this, layout);

        } catch (Exception e2) {
        }

        this.activityRef = this;
        // Created up front so startCut can write into outputDir without checking it.
        File d = new File(outputDir);
        if (!d.exists()) {
            d.mkdirs();
        }

        actionBar = findViewById(video.crop.cut.R.id.gallery_actionBar);


        videoPath = getIntent().getStringExtra("videoPath");
        rotation = getIntent().getIntExtra("rotation", 0);

        Log.e("File path", "===" + videoPath);

        // Reads the video's facts before the other VideoUtils calls in this method.
        VideoUtils.loadVideoInfo(videoPath);

        //////////// For Get Screen Width /////////
        int displayWidth = this.getResources().getDisplayMetrics().widthPixels;

        mainFrame = findViewById(video.crop.cut.R.id.main_frame);

        ////////// For Blur Image Height and Width /////
        try {

            // A missing or non-numeric metadata field throws and skips the rest of this block. A
            // rotation of 90 or 270 swaps width and height; 0 and 180 keep them.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            int vwidth = Integer.parseInt(retriever.extractMetadata(retriever.METADATA_KEY_VIDEO_WIDTH));
            int vheight = Integer.parseInt(retriever.extractMetadata(retriever.METADATA_KEY_VIDEO_HEIGHT));
            int vrot = Integer.parseInt(retriever.extractMetadata(retriever.METADATA_KEY_VIDEO_ROTATION));

            Log.e("1", "=Blur Video Activity=" + vrot);
            if (vrot == 0) {
                Log.e("1", "=Blur Video Activity=");
                blurWidth = vwidth;
                blurHeight = vheight;
            } else if (vrot == 90 || vrot == 270) {
                Log.e("2", "=Blur Video Activity=");
                blurWidth = vheight;
                blurHeight = vwidth;
                Log.e("Blur Width", "=" + blurWidth);
                Log.e("Blur Height", "=" + blurHeight);
                Log.e("vwidth", "=" + vwidth);
                Log.e("vheight", "=" + vheight);

            } else if (vrot == 180) {
                Log.e("3", "=Blur Video Activity=");
                blurWidth = vwidth;
                blurHeight = vheight;
                Log.e("Blur Width", "=" + blurWidth);
                Log.e("Blur Height", "=" + blurHeight);
                Log.e("vwidth", "=" + vwidth);
                Log.e("vheight", "=" + vheight);

            }
            retriever.release();
        } catch (Exception e2) {
        }


        radiusSeekBar = findViewById(video.crop.cut.R.id.radius_seekbar);
        // Set before the listener is attached, so this does not call onProgressChanged and the
        // radius label stays at its layout text until the bar moves.
        radiusSeekBar.setProgress(50);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        blurRadiusText = findViewById(video.crop.cut.R.id.blur_radius);
        findViewById(video.crop.cut.R.id.btn_save).setOnClickListener(this);
        findViewById(video.crop.cut.R.id.gallery_close_button).setOnClickListener(this);

        // Read here and stored in fields for use after setup.
        screenWidth = VideoUtils.getScreenWidth(activityRef);
        screenHeight = VideoUtils.getScreenHeight(activityRef);

        tv_video = findViewById(video.crop.cut.R.id.tv_video);
        tv_video.setSurfaceTextureListener(this);

        //////// For Seekbar ///////
        dv_view = findViewById(video.crop.cut.R.id.dv_view);
        dv_view.setRangeChangeListener(this);

        tv_selected_time = findViewById(video.crop.cut.R.id.tv_selected_time);
        blurSquareView = findViewById(video.crop.cut.R.id.cv_view);
        // Matches the SeekBar's starting progress of 50 so the overlay and the bar agree before
        // any drag.
        blurSquareView.setBlurRadius(50);

        tv_cut_start_time = findViewById(video.crop.cut.R.id.tv_cut_start_time);
        tv_cut_end_time = findViewById(video.crop.cut.R.id.tv_cut_end_time);

        ll_cut_and_speed = findViewById(video.crop.cut.R.id.ll_cut_and_speed);
        rl_video = findViewById(video.crop.cut.R.id.rl_video);
        try {
            // Posted to mainFrame, the sizing runs after the frame's first layout, so the overlay
            // takes the frame's size.
            mainFrame.post(new Runnable() {
                @Override
                public void run() {

                    Log.e("UUU Width", "=" + mainFrame.getWidth());
                    Log.e("UUU Width", "=" + mainFrame.getHeight());

                    ViewGroup.LayoutParams params = blurSquareView.getLayoutParams();
                    params.width = mainFrame.getWidth();
                    params.height = mainFrame.getHeight();
                    blurSquareView.setLayoutParams(params);

                }
            });
        } catch (
                Exception e2) {
        }

        mediaPlayer = new IjkMediaPlayer();
        try {
            // These options turn on ijkplayer's MediaCodec hardware decoding and let it apply the
            // video's rotation itself.
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setLooping(true);
            // On first creation surface is still null here; onSurfaceTextureAvailable attaches the
            // real Surface once the TextureView's texture exists.
            mediaPlayer.setSurface(surface);
            // Preparation runs asynchronously; PreparedListener receives this activity as its
            // argument.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        } catch (IOException e) {
            e.printStackTrace();
        }

        ImageView blurringView = findViewById(video.crop.cut.R.id.blurring);

        blurButton = findViewById(video.crop.cut.R.id.btn_blur);

        colorModeButton = findViewById(video.crop.cut.R.id.btn_color);

        radiusLayout = findViewById(video.crop.cut.R.id.lnr_radius);
        colorLayout = findViewById(video.crop.cut.R.id.lnr_color);

        colorPreviewButton = findViewById(video.crop.cut.R.id.color_picker_button_activity);
        colorPreviewButton.setBackgroundColor(selectedColor);
        // Forwards to the picker button's click handler, which performClick runs even while that
        // button is GONE.
        colorPreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerButton.performClick();
            }
        });

        // Starts in blur mode, the same state the blur button's handler sets.
        radiusLayout.setVisibility(View.VISIBLE);
        colorLayout.setVisibility(View.GONE);

        blurButton.setBackgroundResource(video.crop.cut.R.drawable.grey_btn_color_bacground_left);
        colorModeButton.setBackgroundResource(video.crop.cut.R.drawable.grey_btn_color_bacground_right);
        colorMode = 1;

        // One dialog is created here and reused; each picker click replaces its content view.
        colorDialog = new Dialog(this, video.crop.cut.R.style.BottomDialog);
        if (colorDialog.isShowing()) {
            colorDialog.dismiss();
        }

        // colorPickerButton is only assigned further down, but clicks can arrive only after
        // onCreate returns, so the field is set by then.
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurButton.setBackgroundResource(video.crop.cut.R.drawable.grey_btn_color_bacground_left);
                colorModeButton.setBackgroundResource(video.crop.cut.R.drawable.grey_btn_color_bacground_right);
                colorMode = 1;
                colorPickerButton.setVisibility(View.GONE);
                radiusLayout.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                // The overlay's sub-area flag is false in blur mode and true in colour mode.
                blurSquareView.setmCropSubArea(false);
            }
        });

        colorModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurButton.setBackgroundResource(video.crop.cut.R.drawable.grey_btn_color_bacground_left_one);
                colorModeButton.setBackgroundResource(video.crop.cut.R.drawable.grey_btn_color_bacground_right_one);
                colorMode = 2;
                colorPickerButton.setVisibility(View.VISIBLE);
                radiusLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                blurSquareView.setmCropSubArea(true);
            }
        });


        // Hidden until colour mode makes it visible.
        colorPickerButton = findViewById(video.crop.cut.R.id.btn_color_picker);
        colorPickerButton.setVisibility(View.GONE);
        colorPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Each open inflates a new content view and rebinds every listener, so no
                    // state is kept in the previous view.
                    View mItemView = LayoutInflater.from(BlurVideoActivity.this).inflate(video.crop.cut.R.layout.dialog_content_xn, null);
                    colorDialog.setContentView(mItemView);

                    // The cast relies on setContentView having already placed the view in the
                    // dialog's content frame; a view inflated with a null root has no layout
                    // params before that.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mItemView.getLayoutParams();
                    params.width = getResources().getDisplayMetrics().widthPixels
                            - (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16,
                            getResources().getDisplayMetrics());

                    Log.e("Size", "==" + getResources().getDisplayMetrics().heightPixels);

                    float h = (float) (getResources().getDisplayMetrics().heightPixels / 1.8);

                    // Height is the screen height divided by 1.8, minus 16dp, e.g. 1920 px at
                    // density 2.625 gives 1066 − 42 = 1024 px.
                    params.height = (int) h - (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16,
                            getResources().getDisplayMetrics());

                    params.bottomMargin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 8,
                            getResources().getDisplayMetrics());
                    mItemView.setLayoutParams(params);

                    colorDialog.setCanceledOnTouchOutside(true);
                    colorDialog.getWindow().setGravity(Gravity.BOTTOM);
                    colorDialog.getWindow().setWindowAnimations(video.crop.cut.R.style.BottomDialog_Animation);
                    colorDialog.show();

                    Button colorButton = mItemView.findViewById(video.crop.cut.R.id.color_picker_button);
                    // Shows the current selection, not the gradient's starting colour.
                    colorButton.setBackgroundColor(selectedColor);
                    colorButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ColorPicker picker = new ColorPicker(BlurVideoActivity.this);
                            picker.initColor = -8390657;
                            if (picker.initialized) {
                                picker.colorView.setColor(-8390657);
                            }
                            picker.onColorPickedListener = new OnColorPickedListener() {
                                @Override
                                public void onColorPicked(int selectedColor) {
                                    colorButton.setBackgroundColor(selectedColor);
                                    BlurVideoActivity.selectedColor = selectedColor;
                                    colorPreviewButton.setBackgroundColor(selectedColor);

                                }
                            };
                            picker.show();
                        }
                    });

                    final BrightnessGradientView brightnessView = mItemView.findViewById(video.crop.cut.R.id.color_picker_bright);
                    // Starts from the same value as selectedColor's initial value, not from its
                    // current value.
                    brightnessView.setColor(-13143177);

                    ColorGradientView colorGradientView = mItemView.findViewById(video.crop.cut.R.id.color_picker_panel);
                    colorGradientView.setPointerDrawable(android.R.drawable.ic_menu_compass);
                    colorGradientView.setColor(-8390657);
                    // A hue change also re-seeds the brightness bar, then updates the dialog
                    // button, the screen's preview button and the stored colour together.
                    colorGradientView.setOnColorChangedListener(new OnColorChangedListener() {
                        @Override
                        public void onColorChanged(ColorGradientView colorGradientView, int newColor) {
                            if (colorGradientView.getId() == video.crop.cut.R.id.color_picker_panel) {
                                brightnessView.setColor(newColor);
                            }

                            colorButton.setBackgroundColor(newColor);
                            colorPreviewButton.setBackgroundColor(newColor);
                            BlurVideoActivity.selectedColor = newColor;

                        }
                    });
                    // Brightness changes update the same three places as the panel.
                    brightnessView.setOnColorChangedListener(new OnColorChangedListener() {
                        @Override
                        public void onColorChanged(ColorGradientView colorGradientView, int currentColor) {
                            if (colorGradientView.getId() == video.crop.cut.R.id.color_picker_panel) {
                                brightnessView.setColor(currentColor);
                            }
                            colorButton.setBackgroundColor(currentColor);
                            BlurVideoActivity.selectedColor = currentColor;
                            colorPreviewButton.setBackgroundColor(currentColor);
                        }
                    });

                    ImageButton btnCloseBtn = mItemView.findViewById(video.crop.cut.R.id.btn_closeBtn);
                    btnCloseBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap that ClickFilter.isFastClick flags is ignored; both close
                            // buttons use the same key, so they are filtered together.
                            if (ClickFilter.isFastClick("BlurVideoActivity")) return;
                            if (colorDialog.isShowing()) {
                                colorDialog.dismiss();
                            }

                        }
                    });

                    ImageButton closeBtn = mItemView.findViewById(video.crop.cut.R.id.closeBtn);
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickFilter.isFastClick("BlurVideoActivity")) return;
                            if (colorDialog.isShowing()) {
                                colorDialog.dismiss();
                            }

                        }
                    });
                } catch (Exception e2) {
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        blurSquareView.setBlurRadius(progress);
        blurRadiusText.setText("Blur Radius :" + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each texture gets a new Surface, replacing the null one passed during onCreate.
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true tells TextureView to release the SurfaceTexture; the Surface goes here.
        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Position in milliseconds captured when save is pressed.
     */
    public long savedPosition = 0l;

    @Override
    public void onSeek(int pos) {
        // Moves the preview without changing the selected range or its labels.
        mediaPlayer.seekTo(pos);
    }


}
