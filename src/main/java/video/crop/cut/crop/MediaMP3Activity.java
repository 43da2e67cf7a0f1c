/*
 * Reads the same intent extras as ChooseMediaActivity and wires the same presenter, popup, grid
 * and shared pool. With no extras, max_video_duration defaults to 600000 and max_duration to
 * 30000. Its result relay for request codes 3001 and 3002 and its teardown in onDestroy match that
 * activity step for step.
 */
package video.crop.cut.crop;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.VideoChooseListener;
import callbacks.VideoRecordListener;

import video.codec.H264Mode;

import java.util.concurrent.ExecutorService;

import options.DefaultOptions;

import ui.gallery.GalleryPopup;
import ui.gallery.MediaPanel;
import ui.gallery.MediaPresenter;
import ui.gallery.SaveDirTask;
import ui.gallery.ThreadPoolHolder;

import settings.CropMode;
import settings.VideoQuality;

import video.crop.cut.R;

/**
 * The same picker as ChooseMediaActivity, with its own duration defaults; it skips the layout
 * helper and has no gallery button.
 */
public class MediaMP3Activity extends Activity implements View.OnClickListener {
    public final String className = getClass().getSimpleName();

    public RecyclerView galleryMedia;

    public TextView titleText;
    public ImageButton closeButton;
    public EditText videoPathInput;

    public MediaPanel mediaGrid;
    public GalleryPopup topPanel;

    public MediaPresenter presenter;
    public ThreadPoolHolder threadPoolHolder;

    /**
     * onCreate overwrites these field initializers. videoQuality and videoCodec become null when
     * their extras are missing.
     */
    public VideoQuality videoQuality = VideoQuality.SSD;
    public H264Mode videoCodec = H264Mode.H264_HARDWARE;

    public int recordMode = 2;
    public String[] filterList;
    public int beautyLevel = 80;
    public boolean beautyStatus = true;
    public camera.CameraType cameraType = camera.CameraType.FRONT;
    public camera.FlashMode flashType = camera.FlashMode.ON;

    public int videoResolution, videoGop, videoRatio, minVideoDuration, maxVideoDuration;
    public boolean needRecord;
    public int maxDuration = 30000;
    public int minDuration = 2000;
    public boolean needClip = true;
    public int sortMode = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_mediachoose);

        // There is no layout helper call before these reads, so the inflated activity_mediachoose
        // layout is used exactly as it is.
        videoResolution = getIntent().getIntExtra("video_resolution", 3);
        CropMode videoCropType = (CropMode) getIntent().getSerializableExtra("crop_mode");
        int videoFrame = getIntent().getIntExtra("video_framerate", 30);
        videoGop = getIntent().getIntExtra("video_gop", 250);
        videoQuality = (VideoQuality) getIntent().getSerializableExtra("video_quality");
        videoCodec = (H264Mode) getIntent().getSerializableExtra("video_codec");
        videoRatio = getIntent().getIntExtra("video_ratio", 2);
        needRecord = getIntent().getBooleanExtra("need_record", true);
        minVideoDuration = getIntent().getIntExtra("min_video_duration", 2000);
        // With no extras, the presenter's bounds below come out as 2000 and 600000.
        maxVideoDuration = getIntent().getIntExtra("max_video_duration", 600000);

        int minCropDuration = getIntent().getIntExtra("min_crop_duration", 2000);

        recordMode = getIntent().getIntExtra("record_mode", 2);
        filterList = getIntent().getStringArrayExtra("filter_list");
        beautyLevel = getIntent().getIntExtra("beauty_level", 80);
        beautyStatus = getIntent().getBooleanExtra("beauty_status", true);
        cameraType = (camera.CameraType) getIntent().getSerializableExtra("camera_type");
        // A missing camera_type extra falls back to FRONT, and a missing falsh_type extra falls
        // back to ON. A sender must use the falsh_type spelling exactly.
        if (cameraType == null) {
            cameraType = camera.CameraType.FRONT;
        }
        flashType = (camera.FlashMode) getIntent().getSerializableExtra("falsh_type");
        if (flashType == null) {
            flashType = camera.FlashMode.ON;
        }

        minDuration = getIntent().getIntExtra("min_duration", 2000);
        // The default of 30000 here equals the field initializer, unlike ChooseMediaActivity's
        // 15000.
        maxDuration = getIntent().getIntExtra("max_duration", 30000);
        needClip = getIntent().getBooleanExtra("need_clip", true);
        sortMode = getIntent().getIntExtra("sort_mode", 2);

        galleryMedia = findViewById(R.id.gallery_media);
        titleText = findViewById(R.id.gallery_title);
        titleText.setText(R.string.media);
        closeButton = findViewById(R.id.gallery_closeBtn);
        videoPathInput = findViewById(R.id.et_video_path);
        closeButton.setOnClickListener(this);
        // The shared layout still contains btn_gallery. Setting it to GONE hides it and removes it
        // from the layout, so no folder browser can be opened from this screen.
        findViewById(R.id.btn_gallery).setVisibility(View.GONE);


        // The presenter must exist before the popup and grid because both take it. Both also share
        // the one ThreadPoolHolder.
        presenter = new MediaPresenter(this, new DefaultOptions());
        threadPoolHolder = new ThreadPoolHolder(this);
        topPanel = new GalleryPopup(this, findViewById(R.id.topPanel), threadPoolHolder, presenter);
        mediaGrid = new MediaPanel(galleryMedia, topPanel, presenter, threadPoolHolder, needRecord);

        presenter.sortMode = sortMode;
        // The presenter receives min_video_duration and max_video_duration. minDuration and
        // maxDuration only stay in fields.
        int minRecordDuration = minVideoDuration;
        int maxRecordDuration = maxVideoDuration;

        presenter.minDuration = minRecordDuration;
        presenter.maxDuration = maxRecordDuration;

        // The sort mode and bounds are set before attach(this), and the choose and record
        // listeners are set after it.
        presenter.attach(this);
        presenter.chooseListener = new VideoChooseListener(this);
        presenter.recordListener = new VideoRecordListener(this);
    }

    @Override
    public void onClick(View view) {
        // finish() without setResult leaves the caller with the default RESULT_CANCELED unless a
        // result was set earlier.
        if (view == closeButton) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result is tagged with result_type 4001 for request 3001 or 4002 for request 3002,
        // passed on and followed by finish(). A cancel only sets RESULT_CANCELED and keeps this
        // screen open. Other codes are ignored.
        if (requestCode == 3001) {
            if (resultCode == RESULT_OK) {
                // A null data still produces RESULT_OK, just without a result_type.
                if (data != null) {
                    data.putExtra("result_type", 4001);
                }
                setResult(RESULT_OK, data);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED);
            }
        } else if (requestCode == 3002) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    data.putExtra("result_type", 4002);
                }
                setResult(RESULT_OK, data);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // SaveDirTask goes to the AsyncTask pool, so it is not affected by threadPoolHolder's
        // shutdown.
        new SaveDirTask(presenter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (presenter.dirTask != null) {
            // The directory task is cancelled without interruption, so a running background step
            // finishes first.
            presenter.dirTask.cancel(false);
        }
        ((ExecutorService) threadPoolHolder.executor).shutdown();
        // The popup is dismissed here so it is not left attached to the destroyed window.
        if (topPanel.popupWindow != null) {
            topPanel.popupWindow.dismiss();
        }
    }

}
