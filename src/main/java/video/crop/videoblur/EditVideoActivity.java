/*
 * Previews a video inside a square the width of the screen and exports an edited copy with FFmpeg.
 * onCreate must run first: it reads the video path and pixel size, sizes the foreground
 * SurfaceView to fit inside the square, and wires every button. The layout listeners change the
 * foreground's layout params, and the background listeners set the useBlurBackground and
 * useColorBackground flags. saveListener reads those margins, that size, the flags and songrange,
 * and turns them into one of three FFmpeg filter graphs. PlaybackHandler polls playerOne every 50
 * ms to move the seek bar cursor, and pauses both players at the slice's right bound.
 */
package video.crop.videoblur;

import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.coder.ffmpeg.jni.FFmpegCommand;

import java.io.File;
import java.io.FileOutputStream;

import helper.ActivityLayoutHelper;
import colorpicker.ColorChangeListener;
import range.PlaybackRange;
import surface.BackgroundSurfaceCallback;
import surface.SurfaceTouchListener;
import timeutil.TimestampFormatter;
import video.crop.cut.R;
import video.crop.videoblur.customlayout.SquareFrameLayout;
import video.crop.videoblur.customlayout.VideoSliceSeekBar;
import video.crop.videoblur.uz.shift.colorpicker.LineColorPicker;

import cropvideo.CropFolder;

public class EditVideoActivity
        extends AppCompatActivity {
    /**
     * Kept in step: the save listener, the play handler and onBackPressed always pause or release
     * both players together.
     */
    public MediaPlayer playerOne, playerTwo;
    /**
     * Stays gray until the picker reports a colour; only the colour-background export reads it.
     */
    public int backgroundColor = Color.GRAY;
    public ImageView ivPlayController, ivBlur;
    /**
     * Static, so it outlives this instance; both FFmpeg inputs and the metadata read use it as a
     * file path.
     */
    public static String videoPath;
    public VideoSliceSeekBar seekBar;
    public TextView tvLeftProgress;
    public TextView tvRightProgress;
    /**
     * Set by onBackPressed so that a tick already queued on PlaybackHandler does nothing once the
     * players are released.
     */
    public Boolean activityClosed = false;
    public SurfaceView multiSurfaceView1;
    public SurfaceView multiSurfaceView3;
    public SquareFrameLayout flLayout;
    public SurfaceHolder multiSurfaceHolder1;
    public SurfaceHolder multiSurfaceHolder3;
    /**
     * 0 when the video is wider than tall, 1 otherwise, so a square video counts as 1; it picks
     * the fit formula and which edge buttons show.
     */
    public int ORIENTATION = 0;
    public Uri videoUri;
    public int originalHeight;
    public int originalWidth;
    /**
     * Shared by the layout listeners: some build a new object, others edit the view's current one,
     * so its margins always describe the last applied layout.
     */
    public FrameLayout.LayoutParams surLayParams;
    /**
     * Parsed into ints in onCreate and fed to the colour picker, with the first entry preselected.
     */
    public String[] colors = {"#ffffffff", "#b8c847", "#67bb43", "#41b691", "#4182b6", "#4149b6", "#7641b6", "#b741a7", "#c54657", "#d1694a"};
    // Blurred background selected
    public Boolean useBlurBackground = true;
    // Plain color background selected
    public Boolean useColorBackground = false;
    /**
     * Start and end in milliseconds; save divides by 1000 with integer division, so 2500 ms
     * becomes a start of 2 s and fractions of a second are dropped.
     */
    public PlaybackRange songrange = new PlaybackRange();
    public HorizontalScrollView hsvFit;
    public LinearLayout ll_blur;
    // FFmpeg command for the export
    public String[] command;
    public Handler UIHandler = new Handler();
    // player Handler
    public PlaybackHandler handler = new PlaybackHandler();

    /**
     * Created with mkdirs in onCreate; each export gets a timestamp name ending in -crop.mp4 here.
     */
    public String outputDirectory = CropFolder.outputDir + "/";
    /**
     * Restores the aspect-kept fit centred in the square. With screenWidth 1080 and a 1920x1080
     * video, fittedHeight is 607 and topMargin is (1080-607)/2 = 236; a 1080x1920 video gives
     * width 607 and leftMargin 236.
     */
    public OnClickListener centerListener = new OnClickListener() {
        public void onClick(View view) {
            if (ORIENTATION == 0) {
                surLayParams = new FrameLayout.LayoutParams(screenWidth, fittedHeight);
                surLayParams.leftMargin = 0;
                surLayParams.topMargin = (screenWidth - fittedHeight) / 2;
                surLayParams.bottomMargin = 0;
                surLayParams.rightMargin = 0;
            } else if (ORIENTATION == 1) {
                fittedWidth = (screenWidth * originalWidth / originalHeight);
                surLayParams = new FrameLayout.LayoutParams(fittedWidth, screenWidth);
                surLayParams.leftMargin = (screenWidth - fittedWidth) / 2;
                surLayParams.topMargin = 0;
                surLayParams.bottomMargin = 0;
                surLayParams.rightMargin = 0;
            }

            multiSurfaceView3.setLayoutParams(surLayParams);
        }
    };
    /**
     * Selects the blurred background; the two flags are always set as a pair, so save takes the
     * boxblur branch.
     */
    public OnClickListener blurListener = new OnClickListener() {
        public void onClick(View view) {
            ivBlur.setImageResource(R.drawable.blur);
            useBlurBackground = true;
            useColorBackground = false;
        }
    };
    public ColorChangeListener colorListener = new ColorChangeListener() {
        public void onColorChanged(int color) {
            // The picked colour becomes the export's plain colour background.
            backgroundColor = color;
            ivBlur.setImageDrawable(new ColorDrawable(color));
            useBlurBackground = false;
            useColorBackground = true;
        }
    };
    /**
     * The colour picker, the fit row and the blur row share one slot; each panel listener shows
     * one and hides the other two.
     */
    public OnClickListener colorbackgroundListener = new OnClickListener() {
        public void onClick(View view) {
            colorPicker.setVisibility(View.VISIBLE);
            hsvFit.setVisibility(View.GONE);
            ll_blur.setVisibility(View.GONE);
        }
    };
    public OnClickListener fitListener = new OnClickListener() {
        public void onClick(View view) {

            hsvFit.setVisibility(View.VISIBLE);
            colorPicker.setVisibility(View.GONE);
            ll_blur.setVisibility(View.GONE);
        }
    };
    /**
     * Stretches the foreground over the whole square, so the video's aspect ratio is not kept here
     * or in the export.
     */
    public OnClickListener fullListener = new OnClickListener() {
        public void onClick(View view) {
            surLayParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
            surLayParams.leftMargin = 0;
            surLayParams.topMargin = 0;
            surLayParams.bottomMargin = 0;
            surLayParams.rightMargin = 0;
            multiSurfaceView3.setLayoutParams(surLayParams);
        }
    };
    public OnClickListener squareListener = new OnClickListener() {
        public void onClick(View view) {
            // Leaves a 50 px band around the foreground: with screenWidth 1080 the view is 980 px,
            // and 50+980+50 = 1080.
            surLayParams = new FrameLayout.LayoutParams(screenWidth - 100, screenWidth - 100);
            surLayParams.leftMargin = 50;
            surLayParams.topMargin = 50;
            surLayParams.bottomMargin = 0;
            surLayParams.rightMargin = 0;
            multiSurfaceView3.setLayoutParams(surLayParams);
        }
    };
    /**
     * Clearing both flags sends save to the third branch: a plain, unblurred stretched copy of the
     * video fills the background.
     */
    public OnClickListener noneListener = new OnClickListener() {
        public void onClick(View view) {
            ivBlur.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            useBlurBackground = false;
            useColorBackground = false;
        }
    };
    public int movieWidth, movieHeight;
    public Button topBtn;
    public Button BottomBtn;
    public Button LeftBtn;
    public Button RightBtn;
    /**
     * Same geometry as centerListener, but it first paints the preview swatch gray. It does not
     * touch the background flags, so the export mode stays as last chosen.
     */
    public OnClickListener originalListener = new OnClickListener() {
        public void onClick(View view) {
            ColorDrawable mDrawable = new ColorDrawable(Color.GRAY);
            ivBlur.setImageDrawable(mDrawable);
            if (ORIENTATION == 0) {
                surLayParams = new FrameLayout.LayoutParams(screenWidth, fittedHeight);
                surLayParams.leftMargin = 0;
                surLayParams.topMargin = (screenWidth - fittedHeight) / 2;
                surLayParams.bottomMargin = 0;
                surLayParams.rightMargin = 0;
            } else if (ORIENTATION == 1) {
                fittedWidth = (screenWidth * originalWidth / originalHeight);
                surLayParams = new FrameLayout.LayoutParams(fittedWidth, screenWidth);
                surLayParams.leftMargin = (screenWidth - fittedWidth) / 2;
                surLayParams.topMargin = 0;
                surLayParams.bottomMargin = 0;
                surLayParams.rightMargin = 0;
            }
            multiSurfaceView3.setLayoutParams(surLayParams);
        }
    };
    /**
     * Zero margins pin the foreground to the top-left corner; in landscape this is the top edge.
     */
    public OnClickListener topListener = new OnClickListener() {
        public void onClick(View view) {
            surLayParams = (FrameLayout.LayoutParams) multiSurfaceView3.getLayoutParams();
            surLayParams.leftMargin = 0;
            surLayParams.topMargin = 0;
            surLayParams.bottomMargin = 0;
            surLayParams.rightMargin = 0;
            multiSurfaceView3.setLayoutParams(surLayParams);
        }
    };
    public OnClickListener bottomListener = new OnClickListener() {
        public void onClick(View view) {
            surLayParams = (FrameLayout.LayoutParams) multiSurfaceView3.getLayoutParams();
            // Puts the foreground's bottom edge on the square's bottom: with screenWidth 1080 and
            // fittedHeight 607 the top margin becomes 473.
            surLayParams.topMargin = screenWidth - fittedHeight;
            multiSurfaceView3.setLayoutParams(surLayParams);
        }
    };
    /**
     * In portrait, zero margins pin the foreground to the left edge.
     */
    public OnClickListener leftListener = new OnClickListener() {
        public void onClick(View view) {
            surLayParams = (FrameLayout.LayoutParams) multiSurfaceView3.getLayoutParams();
            surLayParams.leftMargin = 0;
            surLayParams.topMargin = 0;
            surLayParams.bottomMargin = 0;
            surLayParams.rightMargin = 0;
            multiSurfaceView3.setLayoutParams(surLayParams);
        }
    };
    /**
     * Set in onCreate, and fittedWidth again by the centre and original listeners; the edge and
     * centre listeners read them as the foreground size.
     */
    public int fittedWidth, fittedHeight;
    public OnClickListener rightListener = new OnClickListener() {
        public void onClick(View view) {
            // Edits surLayParams directly rather than reading the view's params; leftMargin =
            // screenWidth - fittedWidth puts the right edge on the square's edge, e.g. 1080-607 =
            // 473.
            surLayParams.leftMargin = screenWidth - fittedWidth;
            multiSurfaceView3.setLayoutParams(surLayParams);
        }
    };
    private OnClickListener saveListener = new OnClickListener() {
        public void onClick(View view) {
            // Pausing first keeps the preview from running on while the export is started.
            if (playerOne.isPlaying() || playerTwo.isPlaying()) {

                playerOne.pause();
                playerTwo.pause();
                ivPlayController.setImageResource(R.drawable.play_unpress_btn);
            }
            String outFile = outputDirectory + TimestampFormatter.format(System.currentTimeMillis()) + "-crop.mp4";

            // The preview's pixel values become the export geometry: margins become overlay x and
            // y, and the view size becomes the scale target, inside a square screenWidth pixels
            // wide.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) multiSurfaceView3.getLayoutParams();
            int x = params.leftMargin;
            int y = params.topMargin;
            int width = params.width;
            int height = params.height;
            // Used both as -ss before each input and as -t for the output; integer seconds, so a
            // range under one second gives a duration of 0.
            String startTime = "" + (songrange.start / 1000);
            String duration = "" + (songrange.end - songrange.start) / 1000;

            Log.e("==Blur Video Add", "******");
            if (useBlurBackground && !useColorBackground) {
                Log.e("==Blur Video Add", "1");

                Log.e("width", screenWidth + "");
                Log.e("width", screenWidth + "");
                Log.e("w", width + "");
                Log.e("h", height + "");
                Log.e("x", x + "");
                Log.e("y", y + "");

                // The same file is opened twice, and each input is trimmed by -ss and -t placed
                // before -i. setpts=PTS-STARTPTS restarts both at zero so the overlays line up.
                // The first copy, stretched to the square and blurred, is the background; the
                // second is scaled to the foreground size and placed at the preview margins.
                // Audio comes from the first input and is copied without re-encoding.
                command = new String[]{"-y", "-ss", startTime, "-t", duration, "-i", videoPath, "-ss", startTime, "-t", duration, "-i", videoPath, "-filter_complex", "nullsrc=size=" + screenWidth + "x" + screenWidth + "[base]; " +
                        "[0:v] setpts=PTS-STARTPTS, scale=" + screenWidth + "x" + screenWidth + "[one]; " +
                        "[1:v] setpts=PTS-STARTPTS, scale=" + width + "x" + height + "[two]; " +
                        "[one]boxblur=50[blur];" +
                        "[base][blur]overlay=0:0[three]; " +
                        "[three][two] overlay=shortest=1:x=" + x + ":y=" + y, "-map", "0:a?", "-c:a", "copy",
                        "-strict", "experimental", "-t", duration, outFile};

            } else if (!useBlurBackground && useColorBackground) {
                // The colour branch uses a still image for the background instead of a second
                // video input.
                Log.e("==Blur Video Add", "3");
                // Solid color square used as the background image
                Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(backgroundColor);
                ContextWrapper cw = new ContextWrapper(getApplicationContext());

                // App-private directory named after the app; tempbg.jpg is overwritten on every
                // colour export.
                File directory = cw.getDir(EditVideoActivity.this.getResources().getString(R.string.app_name), MODE_PRIVATE);
                File myImageFile = new File(directory, "tempbg.jpg");
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(myImageFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                } catch (Exception e) {
                    // A failed write is only printed; the command below is still built and run
                    // with that image path.
                    e.printStackTrace();
                }

                // -loop 1 turns the single image into an endless stream; the trailing -t duration
                // ends the output. Only the video input is trimmed with -ss. Unlike the other
                // branches, the composite is scaled to 720x720 and only [v1] and the optional
                // audio are mapped.
                command = new String[]{"-y", "-ss", startTime, "-t", duration, "-i", videoPath, "-loop", "1", "-i", myImageFile.getAbsolutePath(), "-filter_complex", "[0:v]scale=" + width + ":" + height + "[scaled_video];[1:v]scale=" + screenWidth + "x" + screenWidth + "[blur_image];[blur_image][scaled_video]overlay=" + x + ":" + y + ", scale=720x720[v1]", "-map", "0:a?", "-map", "[v1]",
                        "-c:a", "copy",
                        "-strict", "experimental", "-t", duration, outFile};
            } else if (!useBlurBackground && !useColorBackground) {
                // Same graph as the blur branch without boxblur: the stretched first copy is the
                // background as is.
                Log.e("==Blur Video Add", "2");

                command = new String[]{"-y", "-ss", startTime, "-t", duration, "-i", videoPath, "-ss", startTime, "-t", duration, "-i", videoPath, "-filter_complex", "nullsrc=size=" + screenWidth + "x" + screenWidth + " [base]; " +
                        "[0:v] setpts=PTS-STARTPTS, scale=" + screenWidth + "x" + screenWidth + "[one]; " +
                        "[1:v] setpts=PTS-STARTPTS, scale=" + width + "x" + height + "[two];" +
                        "[base][one]overlay=0:0[three]; " +
                        "[three][two] overlay=shortest=1:x=" + x + ":y=" + y, "-map", "0:a?", "-c:a", "copy",
                        "-strict", "experimental", "-t", duration, outFile};
            }
            try {
                // runAsync does not wait; FFmpegSaveCallback gets the output path to report the
                // result.
                FFmpegCommand.runAsync(EditVideoActivity.this.command, new FFmpegSaveCallback(EditVideoActivity.this, outFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public ProgressDialog mProgressDialog;
    public int screenWidth = 0;
    public LineColorPicker colorPicker;

    /**
     * Converts milliseconds to HH:MM:SS. minutes holds total minutes and seconds the remainder
     * after them: 3725000 ms gives hours 1, minutes 62, seconds 5, then 62 % 60 = 2, so
     * "01:02:05". Hours of 100 or more print in full.
     */
    public static String formatTime(int position) {
        int hours = position / (3600 * 1000);

        int minutes = position / (60 * 1000);
        int seconds = (position - (minutes * 60 * 1000)) / 1000;

        String time = "";
        if (hours < 10) {
            time += "0";
        }
        time += hours + ":";
        if (minutes % 60 < 10) {
            time += "0";
        }
        minutes = minutes % 60;
        time += minutes + ":";
        if (seconds < 10) {
            time += "0";
        }
        time += seconds;
        return time;
    }

    @Override
    public void onBackPressed() {
        // Releasing before finish means no later handler tick may touch the players;
        // activityClosed makes any queued tick skip them.
        playerOne.release();
        playerTwo.release();
        activityClosed = true;
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RelativeLayout lnr_main = findViewById(R.id.lnr_main);
        // A failure in the layout helper is swallowed, so the screen still opens with the XML
        // layout as is.
        try{
                ActivityLayoutHelper.applyLayout(this,lnr_main);

            } catch(Exception ex){
        }

        try {
            // With no extras the exception is ignored and videoPath keeps whatever the static
            // field already held.
            videoPath = getIntent().getExtras().getString("videoPath");
        } catch (Exception ignored) {
        }
        // The exports are written into this folder.
        new File(outputDirectory).mkdirs();
        Display display = getWindowManager().getDefaultDisplay();
        // The screen width is the side of the preview square, of both surfaces and of the exported
        // frame.
        screenWidth = display.getWidth();
        videoUri = Uri.parse(videoPath);
        getWindow().setFormat(PixelFormat.UNKNOWN);
        // Integer.valueOf throws on a missing width or height, so unreadable media also falls into
        // the catch below.
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            originalWidth = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            originalHeight = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            mediaMetadataRetriever.release();
        } catch (Exception ignored) {
            // Without the video's size there is no layout to make.
            Toast.makeText(this, "This video can't be read", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Log.e("Original Video width:", "==" + originalWidth);
        Log.e("Original Video height:", "==" + originalHeight);
        ivPlayController = findViewById(R.id.iv_play);
        flLayout = findViewById(R.id.fl_layout);
        tvLeftProgress = findViewById(R.id.left_pointer);
        tvRightProgress = findViewById(R.id.right_pointer);
        seekBar = findViewById(R.id.seek_bar);

        multiSurfaceView1 = findViewById(R.id.multiSurfaceView1);

        multiSurfaceView1.getHolder().addCallback(new BackgroundSurfaceCallback(this));
        multiSurfaceHolder1 = multiSurfaceView1.getHolder();
        // The background buffer is fixed to the full square.
        multiSurfaceHolder1.setFixedSize(screenWidth, screenWidth);
        multiSurfaceHolder1.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        multiSurfaceView3 = findViewById(R.id.multiSurfaceView3);

        // Landscape fills the width, e.g. 1080 * 1080 / 1920 = 607 px high; the integer division
        // truncates.
        if (originalWidth > originalHeight) {

            // Landscape: fill the width, center vertically
            ORIENTATION = 0;
            fittedWidth = screenWidth;
            fittedHeight = (screenWidth * originalHeight / originalWidth);
            surLayParams = new FrameLayout.LayoutParams(fittedWidth, fittedHeight);
            surLayParams.leftMargin = 0;
            surLayParams.topMargin = (screenWidth - fittedHeight) / 2;
            surLayParams.bottomMargin = 0;
            surLayParams.rightMargin = 0;

        } else {

            // Portrait: fill the height, center horizontally
            ORIENTATION = 1;
            // Portrait or square fills the height; a square video gives fittedWidth = screenWidth
            // and leftMargin 0.
            fittedWidth = (originalWidth * screenWidth / originalHeight);
            fittedHeight = screenWidth;
            surLayParams = new FrameLayout.LayoutParams(fittedWidth, fittedHeight);
            surLayParams.leftMargin = (screenWidth - fittedWidth) / 2;
            surLayParams.topMargin = 0;
            surLayParams.bottomMargin = 0;
            surLayParams.rightMargin = 0;
        }

        multiSurfaceView3.setLayoutParams(surLayParams);

        multiSurfaceView3.getHolder().addCallback(new ForegroundSurfaceCallback(this));

        multiSurfaceHolder3 = multiSurfaceView3.getHolder();
        // The foreground buffer is fixed at half the square; the view's layout params, not this
        // size, set where and how large it shows.
        multiSurfaceHolder3.setFixedSize(screenWidth / 2, screenWidth / 2);
        multiSurfaceHolder3.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        multiSurfaceView3.setOnTouchListener(new SurfaceTouchListener(this));
        // The button starts showing the pause icon, i.e. the state where a tap pauses.
        ivPlayController.setImageResource(R.drawable.pause_unpress_btn);
        ivPlayController.setOnClickListener(new PlayPauseClickListener(this));

        // Blur Preview Set ............
        ivBlur = findViewById(R.id.iv_blur);

        colorPicker = findViewById(R.id.picker);

        int[] cols = new int[colors.length];

        // Color.parseColor accepts both the eight-digit ARGB and the six-digit RGB entries in
        // colors.
        for (int i = 0; i < cols.length; i++) {

            String st = colors[i];
            cols[i] = Color.parseColor(st);

        }
        colorPicker.setColors(cols);
        colorPicker.setSelectedColor(cols[0]);
        colorPicker.setOnColorChangedListener(colorListener);

        ll_blur = findViewById(R.id.ll_blur);
        hsvFit = findViewById(R.id.hsv_fit);

        ((Button) findViewById(R.id.btnBackground)).setOnClickListener(colorbackgroundListener);
        ((Button) findViewById(R.id.btnBlurbg)).setOnClickListener(bgBlurListener);
        ((Button) findViewById(R.id.btnOptfit)).setOnClickListener(fitListener);

        ((Button) findViewById(R.id.btnoriginal)).setOnClickListener(originalListener);
        ((Button) findViewById(R.id.btnfull)).setOnClickListener(fullListener);
        ((Button) findViewById(R.id.btncenter)).setOnClickListener(centerListener);
        ((Button) findViewById(R.id.btnsquare)).setOnClickListener(squareListener);

        topBtn = findViewById(R.id.btntop);
        topBtn.setOnClickListener(topListener);
        BottomBtn = findViewById(R.id.btnbottom);
        BottomBtn.setOnClickListener(bottomListener);
        LeftBtn = findViewById(R.id.btnleft);
        LeftBtn.setOnClickListener(leftListener);
        RightBtn = findViewById(R.id.btnright);
        RightBtn.setOnClickListener(rightListener);

        // Only the axis with slack gets edge buttons: a landscape fit has free space above and
        // below, a portrait fit left and right.
        if (ORIENTATION == 0) {
            LeftBtn.setVisibility(View.GONE);
            RightBtn.setVisibility(View.GONE);
        } else if (ORIENTATION == 1) {
            topBtn.setVisibility(View.GONE);
            BottomBtn.setVisibility(View.GONE);
        }

        ((Button) findViewById(R.id.btnblur)).setOnClickListener(blurListener);
        ((Button) findViewById(R.id.btn_blur_none)).setOnClickListener(noneListener);
        ((Button) findViewById(R.id.btn_gallery)).setOnClickListener(saveListener);
        ((ImageButton) findViewById(R.id.gallery_closeBtn)).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    /**
     * Opens the blur row, which holds the blur and none buttons, and hides the picker and the fit
     * row.
     */
    public OnClickListener bgBlurListener = new OnClickListener() {
        public void onClick(View view) {
            ll_blur.setVisibility(View.VISIBLE);
            colorPicker.setVisibility(View.GONE);
            hsvFit.setVisibility(View.GONE);

        }
    };

    // Moves the seek bar cursor while both players run and stops them at the right slice bound
    public final class PlaybackHandler extends Handler {
        /**
         * Queues a tick only if none is pending, so repeated posts never stack up more than one
         * message.
         */
        public Runnable tickTask = new Runnable() {
            public final void run() {
                if (!postPending) {
                    postPending = true;
                    sendEmptyMessage(0);
                }
            }
        };
        public boolean postPending = false;

        PlaybackHandler() {
        }

        @Override
        public final void handleMessage(Message message) {
            // Once the activity is closing the players are released, so the tick does nothing and
            // schedules no further tick.
            if (!activityClosed) {
                postPending = false;
                VideoSliceSeekBar seekBar = EditVideoActivity.this.seekBar;
                int pos = playerOne.getCurrentPosition();
                seekBar.showPlayback = true;
                // The player's millisecond position is mapped onto the seek bar before redrawing
                // the cursor.
                seekBar.playbackPosition = seekBar.toSeekBarPosition(pos);
                seekBar.invalidate();
                // Keeps polling every 50 ms only while both players run and playerOne is before
                // the right bound, so a stop can overshoot the bound by up to one interval.
                if (playerOne.isPlaying() && playerTwo.isPlaying() && (playerOne.getCurrentPosition() < EditVideoActivity.this.seekBar.getRightProgress())) {
                    postDelayed(tickTask, 50L);
                } else {
                    // Reached at the right bound or when either player stopped; only pauses if
                    // both are still running.
                    if (playerOne.isPlaying() && playerTwo.isPlaying()) {

                        playerOne.pause();
                        playerTwo.pause();
                        ivPlayController.setImageResource(R.drawable.play_unpress_btn);

                    }
                    // Ends the playback display: the slice handles are usable again and the cursor
                    // is hidden.
                    EditVideoActivity.this.seekBar.setSliceBlocked(false);
                    EditVideoActivity.this.seekBar.showPlayback = false;
                    EditVideoActivity.this.seekBar.invalidate();
                }
            }
        }
    }
}
