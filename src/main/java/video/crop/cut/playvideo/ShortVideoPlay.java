/*
 * Shows a just-saved video: it plays the file whose path comes in the "video_path" intent extra
 * and fills text views with that path and the file's size, extension, length and resolution. Each
 * button shares the file through a FileProvider content URI, either to one chosen app or through
 * the system chooser. If the chosen app is missing, a dialog offers its store page, picked by the
 * shareTarget code set just before the dialog opens. Delete asks for confirmation, shows a spinner
 * and hands deleteTask to TaskRunner; the task's callbacks dismiss the spinner and then open
 * MyVideo or close this screen. Lifecycle methods pause, resume and release the player, and
 * onDestroy cancels the delete task.
 */
package video.crop.cut.playvideo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

import helper.ActivityLayoutHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import video.crop.cut.R;
import video.crop.cut.myvideo.MyVideo;
import video.crop.taskscheduler.BackgroundTask;
import video.crop.taskscheduler.TaskRunner;

/**
 * Registered as the click listener of every button it stores, so onClick tells them apart by
 * comparing the clicked view with those fields.
 */
public class ShortVideoPlay extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read once from the intent in onCreate, then reused for playback, the metadata reads, every
     * content URI and the delete task.
     */
    public String videoPath;
    public VideoView player;
    public ImageButton facebookButton, instagramButton, youtubeButton, whatsappButton,
            closeButton,
            deleteButton,
            shareButton;
    public TextView sizeText, lengthText, formatText;
    public TextView filePathText;
    /**
     * Null until the user confirms a delete; the delete callbacks and returnToGalleryTask check
     * that it is non-null and showing before they dismiss it.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Built with the activity, so it is bound to the looper of the thread that constructs the
     * activity; returnToGalleryTask clears its own pending posts from it.
     */
    public Handler handler = new Handler();
    /**
     * Selects the store page the install dialog opens: the four app-specific buttons set 1 to 4
     * when their app is missing, and any other value, such as the default 0, opens this app's own
     * page.
     */
    public int shareTarget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playvideo);

        LinearLayout mainLayout = findViewById(R.id.lnr_main);
        try {
            // Any exception from the layout helper is ignored, so the screen still opens with the
            // layout as inflated.
            ActivityLayoutHelper.applyLayout(this, mainLayout);
        } catch (Exception e) {
        }

        Log.e("OK", "== play short video activity ==");
        this.player = findViewById(R.id.player);
        ((TextView) findViewById(R.id.gallery_title)).setText("Share");
        this.closeButton = findViewById(R.id.gallery_closeBtn);
        this.closeButton.setOnClickListener(this);
        this.deleteButton = findViewById(R.id.gallery_deletebtn);
        this.deleteButton.setOnClickListener(this);
        this.filePathText = findViewById(R.id.videofilepath);
        this.youtubeButton = findViewById(R.id.imgbtn_youtube);
        this.youtubeButton.setOnClickListener(this);
        this.whatsappButton = findViewById(R.id.imgbtn_whatsapp);
        this.whatsappButton.setOnClickListener(this);
        this.facebookButton = findViewById(R.id.imgbtn_facebook);
        this.facebookButton.setOnClickListener(this);
        this.instagramButton = findViewById(R.id.imgbtn_instagram);
        this.instagramButton.setOnClickListener(this);
        this.shareButton = findViewById(R.id.gallery_sharebtn);
        this.shareButton.setOnClickListener(this);

        this.videoPath = getIntent().getStringExtra("video_path");
        this.filePathText.setText("Saved to: " + videoPath);
        StandardVideoController standardVideoController = new StandardVideoController(this);
        standardVideoController.addDefaultControlComponent(getString(R.string.app_folder_name), false);
        this.player.setVideoController(standardVideoController);
        // Playback starts right away; onPause and onResume then pause and resume it along with the
        // activity.
        this.player.setUrl(this.videoPath);
        this.player.start();

        ((TextView) findViewById(R.id.txt_location)).setText(videoPath);
        this.sizeText = findViewById(R.id.txt_size);
        // File.length() returns 0 for a missing file, so the size text then reads "0 B".
        File sizeFile = new File(this.videoPath);
        Log.e("==File Size", "===" + sizeFile.length());
        Log.e("==File Size", "===" + formatFileSize(sizeFile.length(), true));
        sizeText.setText("" + formatFileSize(sizeFile.length(), true));
        this.formatText = findViewById(R.id.txt_format);
        File formatFile = new File(this.videoPath);
        String extension = "";
        try {
            if (formatFile.exists()) {
                String name = formatFile.getName();
                // The extension keeps its dot, so "clip.mp4" gives ".mp4". A name with no dot
                // makes lastIndexOf return -1 and substring throw, and the catch leaves the text
                // empty, as it is for a missing file.
                extension = name.substring(name.lastIndexOf("."));
            }
        } catch (Exception e) {
        }
        this.formatText.setText(extension);
        this.lengthText = findViewById(R.id.txt_length);
        // Duration, width and height all come from this one retriever, which the finally block
        // releases whether parsing succeeds or not, including on the early return.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        long durationMs;
        int width, height;
        try {
            mediaMetadataRetriever.setDataSource(this.videoPath);
            // The value is read as milliseconds for the length text. If the file can't be read or
            // the retriever returns no value for any of these keys, the rest of onCreate does not
            // run: no length or resolution is shown, and the video can still be shared or deleted.
            durationMs = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            return;
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
            }
        }
        // Whole minutes, then the seconds left over: 125000 ms gives 2 minutes and 125 - 120 = 5
        // seconds, shown as "02:05". %02d only pads, so 100 minutes or more print three digits,
        // such as "100:00".
        String format = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(durationMs), TimeUnit.MILLISECONDS.toSeconds(durationMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMs)));
        this.lengthText.setText(format);
        ((TextView) findViewById(R.id.txt_resolution)).setText(width + "x" + height);
    }

    /**
     * si selects SI units (base 1000, "kB") instead of binary units (base 1024, "KiB").
     */
    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Values below one unit are shown as whole bytes, so 999 in SI mode gives "999 B". This
        // also keeps log at 1 or more below, because the ratio is exactly 1 at bytes == unit, so
        // charAt(log - 1) never gets -1.
        if (bytes < unit) {
            return bytes + " B";
        }
        // Picks the unit by the integer base-unit logarithm, so 1500 in SI mode gives log 1, letter
        // 'k' and "1.5 kB", while 2048 in binary mode gives "2.0 KiB". Long's range tops out in
        // the exa range, so log never passes 6 and charAt stays within the six letters.
        int log = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(log - 1) + (si ? "" : "i");
        // String.format without a Locale uses the default locale, so the decimal separator can be
        // a comma, as in "1,5 kB".
        return String.format("%.1f %sB", bytes / Math.pow(unit, log), prefix);
    }

    /**
     * Builds a borderless dialog from dialog_installed_app: tvCancel only dismisses it, while
     * tvSave opens a store page chosen by shareTarget. For that reason callers set shareTarget
     * before calling this.
     */
    public final void showInstallDialog() {
        final Dialog dialog = new Dialog(this, R.style.AppDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window background, only what the dialog layout itself draws is
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_installed_app);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Starting from a copy of the window's current attributes keeps every field that is not
        // set below.
        layoutParams.copyFrom(window.getAttributes());
        // Screens at least 720 px wide get a fixed 320 dp dialog, e.g. 640 px at density 2.0.
        // Narrower screens use MATCH_PARENT width with a density-scaled margin, truncated to
        // whole pixels and given as a fraction of the screen width.
        if (Resources.getSystem().getDisplayMetrics().widthPixels >= 720) {
            layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().density * 320.0f);
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // For example, density 1.5 on a 480 px wide screen gives (int) 12.0 = 12 px, so
            // horizontalMargin is 12 / 480 = 0.025.
            layoutParams.horizontalMargin = (float) ((int) (Resources.getSystem().getDisplayMetrics().density * 8.0f))
                    / Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        // The dialog's height follows its layout.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The changed attributes take effect only once written back to the window, and this
        // happens before show().
        window.setAttributes(layoutParams);
        TextView cancelButton = dialog.findViewById(R.id.tvCancel);
        TextView saveButton = dialog.findViewById(R.id.tvSave);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch opens the store page for the package that matches its code and then
                // dismisses the dialog. The codes are the ones onClick sets for the four
                // app-specific buttons.
                if (shareTarget == 1) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube")));
                    dialog.dismiss();
                } else if (shareTarget == 2) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana")));
                    dialog.dismiss();
                } else if (shareTarget == 3) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instagram.android")));
                    dialog.dismiss();
                } else if (shareTarget == 4) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp")));
                    dialog.dismiss();
                } else {
                    // Reached for any shareTarget outside 1 to 4, and opens this app's own page by
                    // its package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        if (this.player != null) {
            // Pausing here stops playback at once; the player itself is released only later, in
            // onDestroy.
            this.player.pause();
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity with the stored fields, so only the seven registered
        // buttons lead anywhere.
        if (view == this.closeButton) {
            onBackPressed();
        } else if (view == this.deleteButton) {
            if (this.player != null) {
                // Playback is paused before the confirmation appears.
                this.player.pause();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
            builder.setMessage("Are you sure you want to delete this video permanently ?");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // The spinner goes into the field so that deleteTask's callbacks can dismiss
                    // it. Because it cannot be cancelled, it stays up until one of them runs.
                    progressDialog = new ProgressDialog(ShortVideoPlay.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("Deleting Video...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Handing deleteTask to TaskRunner starts the delete, and the outcome reaches
                    // the callbacks defined in deleteTask.
                    TaskRunner.execute(deleteTask);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            // Not cancelable, so back or a tap outside does not close it, and the user has to pick
            // OK or Cancel.
            alert.setCancelable(false);
            alert.show();
        } else if (view == this.youtubeButton) {
            if (isAppInstalled("com.google.android.youtube")) {
                // The authority must match the FileProvider declared in the app manifest, and the
                // file must lie under one of that provider's configured paths, or getUriForFile
                // throws.
                Uri fileUri = FileProvider.getUriForFile(this, "video.crop.cut.provider", new File(this.videoPath));
                try {
                    String shareText = getResources().getString(R.string.app_name) + " App Create Your Video By - "
                            + "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // setPackage limits the intent to this one package, so only that app can
                    // receive the video.
                    intent.setPackage("com.google.android.youtube");
                    intent.setType("video/*");
                    // This branch sends the promotional text as both subject and text and also
                    // adds a title, while the other app-specific branches send the app name as the
                    // subject.
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareText);
                    intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // The receiving app needs read permission to open the content URI, because it
                    // has no access to the file path itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, getString(R.string.share)));
                } catch (Exception e) {
                }
            } else {
                // Code 1 makes the install dialog open the store page of this same package.
                this.shareTarget = 1;
                showInstallDialog();
            }
        } else if (view == this.whatsappButton) {
            if (isAppInstalled("com.whatsapp")) {
                Uri fileUri = FileProvider.getUriForFile(this, "video.crop.cut.provider", new File(this.videoPath));
                try {
                    String shareText = getResources().getString(R.string.app_name) + " App Create Your Video By - "
                            + "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // Limited to this one package, with the app name as subject and the
                    // promotional text as body.
                    intent.setPackage("com.whatsapp");
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, getString(R.string.share)));
                } catch (Exception e) {
                }
            } else {
                // Code 4 pairs with this button's package in the install dialog.
                this.shareTarget = 4;
                showInstallDialog();
            }
        } else if (view == this.facebookButton) {
            if (isAppInstalled("com.facebook.katana")) {
                Uri fileUri = FileProvider.getUriForFile(this, "video.crop.cut.provider", new File(this.videoPath));
                try {
                    String shareText = getResources().getString(R.string.app_name) + " App Create Your Video By - "
                            + "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setPackage("com.facebook.katana");
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, getString(R.string.share)));
                } catch (Exception e) {
                }
            } else {
                // Code 2 pairs with this button's package in the install dialog.
                this.shareTarget = 2;
                showInstallDialog();
            }
        } else if (view == this.instagramButton) {
            if (isAppInstalled("com.instagram.android")) {
                Uri fileUri = FileProvider.getUriForFile(this, "video.crop.cut.provider", new File(this.videoPath));
                try {
                    String shareText = getResources().getString(R.string.app_name) + " App Create Your Video By - "
                            + "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setPackage("com.instagram.android");
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, getString(R.string.share)));
                } catch (Exception e) {
                }
            } else {
                // Code 3 pairs with this button's package in the install dialog.
                this.shareTarget = 3;
                showInstallDialog();
            }
        } else if (view == this.shareButton) {
            Uri fileUri = FileProvider.getUriForFile(this, "video.crop.cut.provider", new File(this.videoPath));
            try {
                String shareText = getResources().getString(R.string.app_name) + " App Create Your Video By - "
                        + "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
            } catch (Exception e) {
            }
        }
    }

    // Deletes the video file and its media store entry off the main thread
    public BackgroundTask deleteTask = new BackgroundTask() {
        // Removes the file first, then the MediaStore row whose _data column equals the path. Both
        // steps share one try, so the returned value depends only on whether the file still
        // exists. A file that is already gone skips both deletes and still reports true.
        @Override
        public Object call() {
            File file = new File(videoPath);
            if (file.exists()) {
                try {
                    file.delete();
                    Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    // The path is bound to the ? placeholder as a selection argument, not written
                    // into the selection text.
                    ShortVideoPlay.this.getContentResolver().delete(contentUri, "_data=?", new String[]{videoPath});
                } catch (Exception e) {
                }
            }
            // False when the file is still there.
            return !file.exists();
        }

        // Cancellation and errors both dismiss a showing spinner and close this screen without
        // opening MyVideo.
        @Override
        public void onCancelled() {
            if (ShortVideoPlay.this.progressDialog != null && ShortVideoPlay.this.progressDialog.isShowing()) {
                ShortVideoPlay.this.progressDialog.dismiss();
            }
            Log.e("Error ", "= cancel");
            ShortVideoPlay.this.finish();
        }

        @Override
        public void onError(Throwable throwable) {
            if (ShortVideoPlay.this.progressDialog != null && ShortVideoPlay.this.progressDialog.isShowing()) {
                ShortVideoPlay.this.progressDialog.dismiss();
            }
            // Only the message is logged; the screen closes just as it does on cancellation.
            Log.e("Error ", "=" + throwable.getMessage());
            ShortVideoPlay.this.finish();
        }

        @Override
        public void onSuccess(Object result) {
            // A false result, a file that could not be deleted, skips navigation and only closes
            // this screen.
            if ((Boolean) result) {
                // On success the spinner is dismissed before MyVideo starts and this screen
                // finishes, so neither stays behind the gallery.
                if (ShortVideoPlay.this.progressDialog != null && ShortVideoPlay.this.progressDialog.isShowing()) {
                    ShortVideoPlay.this.progressDialog.dismiss();
                }
                Intent intent = new Intent(ShortVideoPlay.this, MyVideo.class);
                // An existing MyVideo is brought forward and the activities above it are
                // cleared, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ShortVideoPlay.this.startActivity(intent);
                ShortVideoPlay.this.finish();
                return;
            }
            if (ShortVideoPlay.this.progressDialog != null && ShortVideoPlay.this.progressDialog.isShowing()) {
                ShortVideoPlay.this.progressDialog.dismiss();
            }
            ShortVideoPlay.this.finish();
        }
    };

    /**
     * Follows the same hand-off as a successful delete: it dismisses the spinner, opens MyVideo
     * with the clear-top flags and closes this screen. Removing its own callbacks from handler
     * first drops any other pending post of this runnable.
     */
    public Runnable returnToGalleryTask = new Runnable() {
        @Override
        public void run() {
            if (ShortVideoPlay.this.progressDialog != null && ShortVideoPlay.this.progressDialog.isShowing()) {
                ShortVideoPlay.this.progressDialog.dismiss();
            }
            ShortVideoPlay.this.handler.removeCallbacks(ShortVideoPlay.this.returnToGalleryTask);
            Intent intent = new Intent(ShortVideoPlay.this, MyVideo.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ShortVideoPlay.this.startActivity(intent);
            ShortVideoPlay.this.finish();
        }
    };

    @Override
    public void onDestroy() {
        // The delete task is handed to TaskRunner.cancel while the activity is being destroyed.
        TaskRunner.cancel(deleteTask);
        super.onDestroy();
        // The player is released only here, because onPause, onBackPressed and the delete button
        // just pause it.
        if (this.player != null) {
            this.player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.player != null) {
            this.player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.player != null) {
            // Resumes the playback that onPause stopped when the screen comes back.
            this.player.resume();
        }
    }

    public boolean isAppInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is not found, and that
            // maps to false. The returned info is discarded, so the GET_META_DATA flag does not
            // change the result.
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
