/*
 * Builds a media picker screen from settings passed in the launching intent. onCreate copies
 * recording and cropping extras into public fields, then creates one MediaPresenter and one
 * ThreadPoolHolder that are shared by the GalleryPopup top panel and the MediaPanel grid. The sort
 * mode and duration bounds are written into the presenter before attach(this) and before the
 * choose and record listeners are set. A gallery button opens FolderList. Results returned for
 * request codes 3001 and 3002 are passed on to this activity's caller with a result_type tag.
 * onDestroy starts a SaveDirTask, cancels the presenter's directory task, stops the shared pool
 * and dismisses the popup.
 */
package video.crop.cut.crop;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.VideoChooseListener;
import callbacks.VideoRecordListener;

import video.codec.H264Mode;

import helper.ActivityLayoutHelper;

import java.util.concurrent.ExecutorService;

import options.DefaultOptions;

import ui.gallery.ClickFilter;
import ui.gallery.GalleryPopup;
import ui.gallery.MediaPanel;
import ui.gallery.MediaPresenter;
import ui.gallery.SaveDirTask;
import ui.gallery.ThreadPoolHolder;

import settings.CropMode;
import settings.VideoQuality;

import video.crop.cut.R;
import video.crop.cut.gallery.FolderList;

public class ChooseMediaActivity extends Activity implements View.OnClickListener {
    public final String className = getClass().getSimpleName();

    public RecyclerView galleryMedia;

    public TextView titleText;
    public ImageButton closeButton;
    public EditText videoPathInput;

    public MediaPanel mediaGrid;
    public GalleryPopup topPanel;

    public static final int DEFAULT_FLAG;
    public MediaPresenter presenter;
    public ThreadPoolHolder threadPoolHolder;

    /**
     * These initializers hold only until onCreate runs, because onCreate overwrites each of these
     * fields from intent extras.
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

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_mediachoose);

        LinearLayout lnr_main = findViewById(R.id.lnr_main);
        // Any exception from the layout helper is swallowed, so the picker still opens with the
        // layout exactly as setContentView inflated it.
        try {
            ActivityLayoutHelper.applyLayout(this, lnr_main);
        } catch (Exception e) {
        }

        videoResolution = getIntent().getIntExtra("video_resolution", 3);
        CropMode videoCropType = (CropMode) getIntent().getSerializableExtra("crop_mode");
        int videoFrame = getIntent().getIntExtra("video_framerate", 30);
        videoGop = getIntent().getIntExtra("video_gop", 250);
        // Unlike cameraType and flashType, videoQuality and videoCodec get no fallback, so a
        // missing extra leaves them null rather than SSD or H264_HARDWARE.
        videoQuality = (VideoQuality) getIntent().getSerializableExtra("video_quality");
        videoCodec = (H264Mode) getIntent().getSerializableExtra("video_codec");
        videoRatio = getIntent().getIntExtra("video_ratio", 2);
        needRecord = getIntent().getBooleanExtra("need_record", true);
        minVideoDuration = getIntent().getIntExtra("min_video_duration", 2000);
        // With no extras, minVideoDuration is 2000 and maxVideoDuration is 2000000, and these two
        // values become the presenter's bounds further down.
        maxVideoDuration = getIntent().getIntExtra("max_video_duration", 2000000);

        int minCropDuration = getIntent().getIntExtra("min_crop_duration", 2000);

        recordMode = getIntent().getIntExtra("record_mode", 2);
        filterList = getIntent().getStringArrayExtra("filter_list");
        beautyLevel = getIntent().getIntExtra("beauty_level", 80);
        beautyStatus = getIntent().getBooleanExtra("beauty_status", true);
        cameraType = (camera.CameraType) getIntent().getSerializableExtra("camera_type");
        // A null here means the extra was absent, so the field falls back to FRONT. flashType
        // below falls back to ON in the same way.
        if (cameraType == null) {
            cameraType = camera.CameraType.FRONT;
        }
        // The lookup key is falsh_type, so a sender has to use exactly that spelling or the flash
        // mode falls back to ON.
        flashType = (camera.FlashMode) getIntent().getSerializableExtra("falsh_type");
        if (flashType == null) {
            flashType = camera.FlashMode.ON;
        }

        minDuration = getIntent().getIntExtra("min_duration", 2000);
        // The intent default for max_duration is 15000 here, so the field initializer of 30000
        // never applies.
        maxDuration = getIntent().getIntExtra("max_duration", 15000);
        needClip = getIntent().getBooleanExtra("need_clip", true);
        sortMode = getIntent().getIntExtra("sort_mode", 2);

        galleryMedia = findViewById(R.id.gallery_media);
        titleText = findViewById(R.id.gallery_title);
        titleText.setText(R.string.media);
        closeButton = findViewById(R.id.gallery_closeBtn);
        videoPathInput = findViewById(R.id.et_video_path);
        closeButton.setOnClickListener(this);


        // The presenter is created first because both the popup and the grid take it in their
        // constructors. The single ThreadPoolHolder is shared by both and is shut down in
        // onDestroy.
        presenter = new MediaPresenter(this, new DefaultOptions());
        threadPoolHolder = new ThreadPoolHolder(this);
        topPanel = new GalleryPopup(this, findViewById(R.id.topPanel), threadPoolHolder, presenter);
        mediaGrid = new MediaPanel(galleryMedia, topPanel, presenter, threadPoolHolder, needRecord);

        presenter.sortMode = sortMode;
        // The presenter's bounds come from min_video_duration and max_video_duration, not from
        // min_duration and max_duration. For example, with no extras the presenter gets 2000 and
        // 2000000.
        int minRecordDuration = minVideoDuration;
        int maxRecordDuration = maxVideoDuration;

        presenter.minDuration = minRecordDuration;
        presenter.maxDuration = maxRecordDuration;

        presenter.attach(this);
        presenter.chooseListener = new VideoChooseListener(this);
        presenter.recordListener = new VideoRecordListener(this);

        Button btnGallery = findViewById(R.id.btn_gallery);
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch is skipped whenever ClickFilter.isFastClick returns true for the key
                // ChooseMediaActivity.
                if (ClickFilter.isFastClick("ChooseMediaActivity")) {
                    return;
                }
                final Intent intent = new Intent(ChooseMediaActivity.this, FolderList.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the close button is routed here. finish() runs without setResult, so the caller
        // gets whatever result was last set, which is RESULT_CANCELED if none was.
        if (view == closeButton) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the returned intent is tagged with result_type 4001 for request 3001 or
        // 4002 for request 3002, so the caller can tell the two flows apart. This activity then
        // finishes. Any other request code or result code is ignored.
        if (requestCode == 3001) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    data.putExtra("result_type", 4001);
                }
                // If data is null, the OK result reaches the caller with no intent and therefore
                // no result_type.
                setResult(RESULT_OK, data);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                // A cancel only records RESULT_CANCELED and leaves the picker open, so the user
                // can choose again.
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
        // The SaveDirTask runs on the shared AsyncTask pool, not on threadPoolHolder's executor,
        // so it is unaffected by the shutdown below.
        new SaveDirTask(presenter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (presenter.dirTask != null) {
            // cancel(false) marks the task cancelled but does not interrupt a doInBackground that
            // is already running.
            presenter.dirTask.cancel(false);
        }
        ((ExecutorService) threadPoolHolder.executor).shutdown();
        // The popup is dismissed so it does not outlive the destroyed activity's window.
        if (topPanel.popupWindow != null) {
            topPanel.popupWindow.dismiss();
        }
    }
}
