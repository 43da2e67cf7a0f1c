/*
 * Shows a saved video, whose path comes from the "video_path" extra. It plays the video and shows
 * its path, size, extension, length and resolution, with buttons to share, delete or leave.
 * onCreate points every button at this activity's onClick, which finds the action by comparing the
 * clicked view to the stored button fields. A share to an app that is not installed stores a code
 * in shareTarget and shows showShareDialog, which opens the store page for that code. Deletion
 * runs deleteCallback through TaskRunner behind a progress dialog that each outcome dismisses
 * before the screen closes. Back and close both show a rating dialog instead of finishing.
 */
package video.crop.cut.playvideo;

import android.app.Activity;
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
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

import helper.ActivityLayoutHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rating.RateUsCancelListener;
import rating.RateUsSaveListener;

import video.crop.cut.CropHome;
import video.crop.cut.R;
import video.crop.taskscheduler.BackgroundTask;
import video.crop.taskscheduler.TaskRunner;

public class PlayVideoActivity extends Activity implements View.OnClickListener {

    public ImageButton deleteButton;
    public TextView filePathText;
    public TextView formatText;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity.
     */
    public Handler handler = new Handler();
    public ImageButton instagramButton;
    public ProgressDialog progressDialog = null;
    /**
     * When run, it closes any showing progress dialog and drops its own pending posts on handler.
     * It then returns to CropHome with the activities above it cleared and finishes this screen.
     */
    public Runnable returnHomeTask = new Runnable() {
        @Override
        public void run() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            handler.removeCallbacks(returnHomeTask);
            Intent intent = new Intent(PlayVideoActivity.this, CropHome.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PlayVideoActivity.this.startActivity(intent);
            PlayVideoActivity.this.finish();
        }
    };
    public ImageButton shareButton;
    /**
     * Code from 1 to 4 that onClick sets for the app it found missing; showShareDialog's Save
     * button reads it, and any other value, such as the initial 0, opens this app's own store
     * page.
     */
    public int shareTarget;
    public TextView sizeText;
    public VideoView videoView;
    public ImageButton whatsappButton;
    public ImageButton facebookButton;
    public ImageButton youtubeButton;
    /**
     * Read from the launching intent in onCreate and used by deletion, every share branch and the
     * metadata readout.
     */
    public String videoPath;
    public TextView lengthText;

    /**
     * One shared instance; onClick hands it to TaskRunner and onDestroy cancels it. call()'s
     * Boolean result reaches onSuccess, and each outcome dismisses progressDialog if it is showing
     * before finishing.
     */
    public BackgroundTask deleteCallback = new BackgroundTask() {

        @Override
        public Object call() {
            File videoFile = new File(PlayVideoActivity.this.videoPath);
            if (videoFile.exists()) {
                try {
                    videoFile.delete();
                    Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    // The media-store row whose _data equals the path is removed too, so a later
                    // query of the video collection no longer returns it. Any exception from
                    // either delete is swallowed.
                    PlayVideoActivity.this.getContentResolver().delete(contentUri, "_data=?", new String[]{PlayVideoActivity.this.videoPath});
                } catch (Exception e) {
                }
            }
            // False, which only closes this screen, when the file is still there.
            return !videoFile.exists();
        }

        @Override
        public void onCancelled() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.e("Error ", "= cancel");
            PlayVideoActivity.this.finish();
        }

        @Override
        public void onError(Throwable throwable) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.e("Error ", "=" + throwable.getMessage());
            PlayVideoActivity.this.finish();
        }

        @Override
        public void onSuccess(Object result) {
            // false closes only this screen. true also brings up CropHome with
            // FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing CropHome are closed.
            if (!(Boolean) result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                PlayVideoActivity.this.finish();
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Intent intent = new Intent(PlayVideoActivity.this, CropHome.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PlayVideoActivity.this.startActivity(intent);
            PlayVideoActivity.this.finish();
        }
    };

    public ImageButton closeButton;

    /**
     * Uses the system display density and truncates, e.g. 320 dp at density 2.75 gives 880 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * si picks base 1000 with prefixes k, M, ... or base 1024 with Ki, Mi, ...; anything below one
     * unit, including negatives, prints as whole bytes, e.g. "999 B".
     */
    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // Floor of the base-unit logarithm picks the prefix, e.g. 1,500,000 bytes with si gives
        // log 2, so prefix 'M' and "1.5 MB"; 2048 bytes without si gives log 1 and "2.0 KiB".
        int log = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(log - 1) + (si ? "" : "i");
        // String.format uses the default locale, so the decimal mark may be a comma.
        return String.format("%.1f %sB", bytes / Math.pow(unit, log), prefix);
    }

    public boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            // Only NameNotFoundException counts as not installed; the package info itself is
            // discarded.
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final void showShareDialog() {

        final Dialog dialog = new Dialog(this, R.style.AppDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_installed_app);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        // Screens at least 720 px wide get a fixed 320 dp dialog. Narrower ones use the other
        // width setting with an 8 dp margin, given as a fraction of the screen width.
        if (Resources.getSystem().getDisplayMetrics().widthPixels >= 720) {
            layoutParams.width = dpToPx(320);
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // For example, at density 2 the 8 dp margin is 16 px, and on a 700 px screen that
            // gives 16 / 700, about 0.023.
            layoutParams.horizontalMargin = dpToPx(8) / (float) Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // copyFrom above kept the window's other attributes, so only width, height and the margin
        // change here.
        window.setAttributes(layoutParams);


        final TextView cancelButton = dialog.findViewById(R.id.tvCancel);
        final TextView saveButton = dialog.findViewById(R.id.tvSave);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every branch closes the dialog after starting the store intent; Cancel only
                // closes it.
                if (shareTarget == 1) {
                    //shareTarget = 1 for youtube app
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube"));
                    startActivity(intent);
                    dialog.dismiss();
                } else if (shareTarget == 2) {
                    //shareTarget = 2 for facebook app
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana"));
                    startActivity(intent);
                    dialog.dismiss();
                } else if (shareTarget == 3) {
                    //shareTarget = 3 for instagram app
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instagram.android"));
                    startActivity(intent);
                    dialog.dismiss();
                } else if (shareTarget == 4) {
                    //shareTarget = 4 for whatsapp app
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp"));
                    startActivity(intent);
                    dialog.dismiss();
                } else {
                    //any other shareTarget opens this app's own store page
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                    dialog.dismiss();
                }

            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Playback is paused while the rating dialog is up, and super is never called, so back
        // alone never finishes this activity.
        if (this.videoView != null) {
            this.videoView.pause();
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_rate_us_emoji);
        // Not cancelable, so back presses and outside touches leave it open; only the two
        // listeners, which get this activity and the dialog, can act on it.
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        // The same width rule as showShareDialog, but with no margin on narrow screens; the dialog
        // is centred horizontally.
        if (Resources.getSystem().getDisplayMetrics().widthPixels >= 720) {
            layoutParams.width = dpToPx(320);
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(layoutParams);
        final TextView cancelButton = dialog.findViewById(R.id.tvCancel);
        final TextView saveButton = dialog.findViewById(R.id.tvSave);
        cancelButton.setOnClickListener(new RateUsCancelListener(this, dialog));
        saveButton.setOnClickListener(new RateUsSaveListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view == this.closeButton) {
            // Close goes through the back path, so both paths show the rating dialog.
            onBackPressed();
        } else if (view == this.deleteButton) {
            if (this.videoView != null) {
                // Playback pauses before the confirmation; Cancel leaves it paused.
                this.videoView.pause();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(PlayVideoActivity.this, R.style.AppDialogTheme);
            builder.setMessage("Are you sure you want to delete this video permanently ?");

            builder.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int id) {
                            dialog.dismiss();
                            // Stored in the field so deleteCallback's outcomes can dismiss it. A
                            // new one is built for each confirmed delete.
                            progressDialog = new ProgressDialog(PlayVideoActivity.this);

                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.setMessage("Deleting Video...");
                            // Not cancelable, so the screen stays blocked until a callback outcome
                            // dismisses it.
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            // The same deleteCallback instance is passed on each confirmation.
                            TaskRunner.execute(deleteCallback);

                        }
                    });

            builder.setNegativeButton(
                    "Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = builder.create();
            // Only OK or Cancel can close the confirmation; back and outside touches are ignored.
            alert.setCancelable(false);
            alert.show();
        } else {
            if (view == this.youtubeButton) {
                if (!isPackageInstalled("com.google.android.youtube")) {
                    shareTarget = 1;
                    showShareDialog();
                } else {
                    // The authority must match a FileProvider declared for this app whose paths
                    // cover videoPath. getUriForFile throws IllegalArgumentException otherwise,
                    // and this call sits before the try.
                    Uri fileUri = FileProvider.getUriForFile(this, "video.crop.cut.provider", new File(videoPath));
                    // Appended to the app name to form EXTRA_TEXT; this branch alone also puts it
                    // in the subject and adds EXTRA_TITLE.
                    String promoText = " App Create Your Video By - https://play.google.com/store/apps/details?id=" + getPackageName();
                    try {
                        String appName = getResources().getString(R.string.app_name);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setPackage("com.google.android.youtube");
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_SUBJECT, appName + " App Create Your Video By - https://play.google.com/store/apps/details?id=" + getPackageName());
                        intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT,   appName + promoText);
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        // The read grant lets the receiving app open the content URI in
                        // EXTRA_STREAM.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Any failure in building or launching the chooser is swallowed, so the
                        // tap does nothing visible.
                        startActivity(Intent.createChooser(intent, getString(R.string.share)));
                    } catch (Exception e) {
                    }
                }
            } else if (view == this.whatsappButton) {
                if (!isPackageInstalled("com.whatsapp")) {
                    shareTarget = 4;
                    showShareDialog();
                } else {
                    // Same flow as the previous branch, but the subject is only the app name and
                    // there is no title extra.
                    Uri fileUri = FileProvider.getUriForFile(this, "video.crop.cut.provider", new File(videoPath));
                    String promoText = " App Create Your Video By - https://play.google.com/store/apps/details?id=" + getPackageName();
                    try {
                        String appName = getResources().getString(R.string.app_name);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setPackage("com.whatsapp");

                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT,   appName + promoText);
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, getString(R.string.share)));
                    } catch (Exception e) {
                    }
                }
            } else if (view == this.facebookButton) {
                if (!isPackageInstalled("com.facebook.katana")) {
                    shareTarget = 2;
                    showShareDialog();
                } else {
                    // Same send flow as the two branches above, aimed at this package.
                    Uri fileUri = FileProvider.getUriForFile(this, "video.crop.cut.provider", new File(videoPath));
                    String promoText = " App Create Your Video By - https://play.google.com/store/apps/details?id=" + getPackageName();
                    try {
                        String appName = getResources().getString(R.string.app_name);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setPackage("com.facebook.katana");
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT,   appName + promoText);
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, getString(R.string.share)));
                    } catch (Exception e) {
                    }
                }
            } else if (view == this.instagramButton) {
                if (!isPackageInstalled("com.instagram.android")) {
                    shareTarget = 3;
                    showShareDialog();
                } else {
                    // Same send flow again, aimed at this package; a missing app stores code 3.
                    Uri fileUri = FileProvider.getUriForFile(this, "video.crop.cut.provider", new File(videoPath));
                    String promoText = " App Create Your Video By - https://play.google.com/store/apps/details?id=" + getPackageName();
                    try {
                        String appName = getResources().getString(R.string.app_name);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setPackage("com.instagram.android");
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT,  appName + promoText);
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, getString(R.string.share)));
                    } catch (Exception e) {
                    }
                }
            } else if (view == this.shareButton) {
                Uri fileUri = FileProvider.getUriForFile(this, "video.crop.cut.provider", new File(videoPath));
                String promoText = " App Create Your Video By - https://play.google.com/store/apps/details?id=" + getPackageName();
                try {
                    String appName = getResources().getString(R.string.app_name);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT,   appName + promoText);
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(Intent.createChooser(intent, getString(R.string.share)));
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Any throwable from the body is rethrown unchanged through rethrow, so the try does not
        // change what escapes.
        try {
            super.onCreate(bundle);
            setContentView(R.layout.playvideo);
            LinearLayout linLayout = findViewById(R.id.lnr_main);
            try {
                ActivityLayoutHelper.applyLayout(this, linLayout);
            } catch (Exception e) {
            }

            Log.e("PlayVideoActivity", "== play short video activity ==");
            this.videoView = findViewById(R.id.player);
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
            // All the readouts below use this path, and deletion and sharing use it later.
            this.videoPath = getIntent().getStringExtra("video_path");
            this.filePathText.setText("Saved to: " + this.videoPath);
            StandardVideoController standardVideoController = new StandardVideoController(this);
            standardVideoController.addDefaultControlComponent(getString(R.string.app_folder_name), false);
            this.videoView.setVideoController(standardVideoController);
            this.videoView.setUrl(this.videoPath);
            // The controller is attached and the URL set before start() is called.
            this.videoView.start();
            ((TextView) findViewById(R.id.txt_location)).setText(this.videoPath);
            this.sizeText = findViewById(R.id.txt_size);
            File sizeFile = new File(this.videoPath);
            // File.length returns 0 for a missing file, so the size then reads "0 B".
            long fileSize = sizeFile.length();
            Log.e("==File Size", "===" + fileSize);
            Log.e("==File Size", "===" + formatFileSize(fileSize, true));
            this.sizeText.setText("" + formatFileSize(fileSize, true));
            this.formatText = findViewById(R.id.txt_format);
            File formatFile = new File(this.videoPath);
            String extension;
            try {
                if (formatFile.exists()) {
                    String name = formatFile.getName();
                    // The extension keeps its dot, e.g. "clip.mp4" gives ".mp4". A name with no
                    // dot gives index -1, substring throws, and the catch shows an empty string.
                    extension = name.substring(name.lastIndexOf("."));
                } else {
                    extension = "";
                }
            } catch (Exception e) {
                extension = "";
            }
            this.formatText.setText(extension);
            this.lengthText = findViewById(R.id.txt_length);
            // extractMetadata can return null, which makes the parse throw into the catch. The
            // finally releases the retriever on both paths, including the early return.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            long durationMs;
            int width, height;
            try {
                mediaMetadataRetriever.setDataSource(this.videoPath);
                durationMs = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (Exception e) {
                // An unreadable file shows no length or resolution; it can still be shared or
                // deleted.
                return;
            } finally {
                mediaMetadataRetriever.release();
            }
            // Minutes are not capped at 59 and seconds are what remains, e.g. 125,000 ms gives 2
            // and 125 − 120 = 5, so "02:05", and 3,725,000 ms gives "62:05".
            this.lengthText.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(durationMs), TimeUnit.MILLISECONDS.toSeconds(durationMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMs))));
            ((TextView) findViewById(R.id.txt_resolution)).setText(width + "x" + height);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onDestroy() {
        // The delete task is cancelled before the activity is torn down, and the player is
        // released last.
        TaskRunner.cancel(this.deleteCallback);
        super.onDestroy();
        if (this.videoView != null) {
            this.videoView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.videoView != null) {
            // Pause and resume of the player follow the activity's own pause and resume.
            this.videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.videoView != null) {
            this.videoView.resume();
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
