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
 * Plays a saved video, shows its path, size, format, length and resolution, and offers delete and
 * sharing. Known share targets fall back to a store prompt when they are not installed.
 */
public class ShortVideoPlay extends AppCompatActivity implements View.OnClickListener {
    public String videoPath;
    public VideoView player;
    public ImageButton facebookButton, instagramButton, youtubeButton, whatsappButton,
            closeButton,
            deleteButton,
            shareButton;
    public TextView sizeText, lengthText, formatText;
    public TextView filePathText;
    public ProgressDialog progressDialog = null;
    public Handler handler = new Handler();
    public int shareTarget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playvideo);

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.lnr_main);
        try {
            // Failures while applying the shared layout setup are ignored, so the screen still
            // opens with the plain layout.
            ActivityLayoutHelper.applyLayout(this, mainLayout);
        } catch (Exception e) {
        }

        Log.e("OK", "== play short video activity ==");
        this.player = (VideoView) findViewById(R.id.player);
        ((TextView) findViewById(R.id.gallery_title)).setText("Share");
        this.closeButton = (ImageButton) findViewById(R.id.gallery_closeBtn);
        this.closeButton.setOnClickListener(this);
        this.deleteButton = (ImageButton) findViewById(R.id.gallery_deletebtn);
        this.deleteButton.setOnClickListener(this);
        this.filePathText = (TextView) findViewById(R.id.videofilepath);
        this.youtubeButton = (ImageButton) findViewById(R.id.imgbtn_youtube);
        this.youtubeButton.setOnClickListener(this);
        this.whatsappButton = (ImageButton) findViewById(R.id.imgbtn_whatsapp);
        this.whatsappButton.setOnClickListener(this);
        this.facebookButton = (ImageButton) findViewById(R.id.imgbtn_facebook);
        this.facebookButton.setOnClickListener(this);
        this.instagramButton = (ImageButton) findViewById(R.id.imgbtn_instagram);
        this.instagramButton.setOnClickListener(this);
        this.shareButton = (ImageButton) findViewById(R.id.gallery_sharebtn);
        this.shareButton.setOnClickListener(this);

        // The whole screen depends on this path. The player, file info, metadata and sharing all
        // read it.
        this.videoPath = getIntent().getStringExtra("video_path");
        getIntent().getFloatExtra("key_param_video_ratio", 0.0f);
        getIntent().getStringExtra("video_desc");
        TextView textView = this.filePathText;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Saved to: ");
        stringBuilder.append(videoPath);
        textView.setText(stringBuilder.toString());
        StandardVideoController standardVideoController = new StandardVideoController(this);
        standardVideoController.addDefaultControlComponent(getString(R.string.app_folder_name), false);
        this.player.setVideoController(standardVideoController);
        this.player.setUrl(this.videoPath);
        this.player.start();

        File file = new File(this.videoPath);
        file.length();
        ((TextView) findViewById(R.id.txt_location)).setText(videoPath);
        this.sizeText = (TextView) findViewById(R.id.txt_size);
        File file2 = new File(this.videoPath);
        Log.e("==File Size", "===" + String.valueOf(file2.length()));
        Log.e("==File Size", "===" + formatFileSize(file2.length(), true));
        // Shows the size in SI units, so a 1,500,000-byte file reads "1.5 MB".
        sizeText.setText("" + formatFileSize(file2.length(), true));
        this.formatText = (TextView) findViewById(R.id.txt_format);
        File file3 = new File(this.videoPath);
        String str = "";
        try {
            if (file3.exists()) {
                String name = file3.getName();
                // Keeps the dot, so "clip.mp4" shows ".mp4". A name with no dot makes
                // substring(-1) throw, and the catch leaves the text empty. A missing file also
                // leaves it empty.
                str = name.substring(name.lastIndexOf("."));
            }
        } catch (Exception e) {
        }
        this.formatText.setText(str);
        this.lengthText = (TextView) findViewById(R.id.txt_length);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        long parseLong;
        int intValue, intValue2;
        try {
            mediaMetadataRetriever.setDataSource(this.videoPath);
            // The value is read as milliseconds for the length text. If the file can't be read or
            // the retriever returns no value for any of these keys, the rest of onCreate does not
            // run: no length or resolution is shown, and the video can still be shared or deleted.
            parseLong = Long.parseLong(mediaMetadataRetriever.extractMetadata(9));
            intValue = Integer.valueOf(mediaMetadataRetriever.extractMetadata(18)).intValue();
            intValue2 = Integer.valueOf(mediaMetadataRetriever.extractMetadata(19)).intValue();
        } catch (Exception e) {
            return;
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
            }
        }
        // Shows whole minutes and the seconds left over, so 125000 ms becomes "02:05". Minutes are
        // not wrapped into hours: 3725000 ms shows as "62:05".
        String format = String.format("%02d:%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(parseLong)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(parseLong) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(parseLong)))});
        this.lengthText.setText(format);
        ((TextView) findViewById(R.id.txt_resolution)).setText(intValue + "x" + intValue2);
    }

    /**
     * z selects SI units (base 1000, "kB") instead of binary units (base 1024, "KiB").
     */
    public static String formatFileSize(long j, boolean z) {
        int i = z ? 1000 : 1024;
        // Values below one unit, including zero and any negative size, are printed as plain bytes,
        // e.g. "999 B". This also keeps log at least 1, so charAt(log - 1) never sees -1.
        if (j < ((long) i)) {
            return j + " B";
        }
        // Picks the unit by the integer base-z logarithm, so 1500 in SI mode gives log 1, letter
        // 'k' and "1.5 kB", while 2048 in binary mode gives "2.0 KiB". Long's range tops out in
        // the exa range, so log never passes 6 and charAt stays within the six letters.
        int log = (int) (Math.log((double) j) / Math.log((double) i));
        String str = (z ? "kMGTPE" : "KMGTPE").charAt(log - 1) + (z ? "" : "i");
        return String.format("%.1f %sB", new Object[]{Double.valueOf(((double) j) / Math.pow((double) i, (double) log)), str});
    }

    public final void showInstallDialog() {
        final Dialog dialog = new Dialog(this, R.style.AppDialogTheme);
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawableResource(17170445);
        dialog.setContentView(R.layout.dialog_installed_app);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        // Screens at least 720 px wide get a fixed 320 dp dialog, e.g. 640 px at density 2.0.
        // Narrower screens use MATCH_PARENT (-1) width with a density-scaled margin, truncated to
        // whole pixels and given as a fraction of the screen width.
        if (Resources.getSystem().getDisplayMetrics().widthPixels >= 720) {
            layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().density * 320.0f);
        } else {
            layoutParams.width = -1;
            layoutParams.horizontalMargin = (float) ((int) (Resources.getSystem().getDisplayMetrics().density * 8.0f))
                    / Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        // -2 is WRAP_CONTENT, so the dialog's height follows its layout.
        layoutParams.height = -2;
        window.setAttributes(layoutParams);
        TextView textView = (TextView) dialog.findViewById(R.id.tvCancel);
        TextView textView2 = (TextView) dialog.findViewById(R.id.tvSave);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shareTarget is set just before the dialog opens: 1 YouTube, 2 Facebook, 3
                // Instagram, 4 WhatsApp. Any other value, including the initial 0, opens this
                // app's own store page.
                if (shareTarget == 1) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.youtube")));
                    dialog.dismiss();
                } else if (shareTarget == 2) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.facebook.katana")));
                    dialog.dismiss();
                } else if (shareTarget == 3) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.instagram.android")));
                    dialog.dismiss();
                } else if (shareTarget == 4) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.whatsapp")));
                    dialog.dismiss();
                } else {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        // Pausing before finish stops the sound from playing on while the activity closes.
        VideoView videoView = this.player;
        if (videoView != null) {
            videoView.pause();
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == this.closeButton) {
            onBackPressed();
        } else if (view == this.deleteButton) {
            if (this.player != null) {
                // Playback is paused before the confirmation shows. Cancel leaves it paused.
                this.player.pause();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
            builder.setMessage("Are you sure you want to delete this video permanently ?");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    progressDialog = new ProgressDialog(ShortVideoPlay.this);
                    progressDialog.setProgressStyle(0);
                    progressDialog.setMessage("Deleting Video...");
                    // Not cancelable, so the user cannot leave while the file is being deleted.
                    // Only the task callbacks dismiss it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The delete runs through TaskRunner off the main thread. Its outcome arrives
                    // in deleteTask's callbacks, which close the progress dialog.
                    TaskRunner.execute(deleteTask);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog create = builder.create();
            // With cancel turned off, back and outside touches are ignored, so only OK or Cancel
            // can close the prompt.
            create.setCancelable(false);
            create.show();
        } else if (view == this.youtubeButton) {
            // The share intent is tied to the target app's package. When it is missing, the store
            // prompt opens instead, so the chooser never opens empty.
            if (isAppInstalled("com.google.android.youtube")) {
                // getUriForFile throws if videoPath is not under a path this provider authority
                // covers. That call sits outside the try, so the exception is not caught here.
                Uri b = FileProvider.getUriForFile(this, "video.crop.cut.provider", new File(this.videoPath));
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(getResources().getString(R.string.app_name));
                    stringBuilder.append(" App Create Your Video By - ");
                    stringBuilder.append("https://play.google.com/store/apps/details?id=");
                    stringBuilder.append(getPackageName());
                    String stringBuilder2 = stringBuilder.toString();
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setPackage("com.google.android.youtube");
                    intent.setType("video/*");
                    // YouTube gets the promo text as both subject and text. The other targets get
                    // the app name as subject.
                    intent.putExtra("android.intent.extra.SUBJECT", stringBuilder2);
                    intent.putExtra("android.intent.extra.TITLE", getResources().getString(R.string.app_name));
                    intent.putExtra("android.intent.extra.TEXT", stringBuilder2);
                    intent.putExtra("android.intent.extra.STREAM", b);
                    intent.addFlags(524288);
                    // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION. The receiving app needs it
                    // to open the content URI, because it has no access to the file path itself.
                    intent.addFlags(1);
                    startActivity(Intent.createChooser(intent, getString(R.string.share)));
                } catch (Exception e) {
                }
            } else {
                this.shareTarget = 1;
                showInstallDialog();
            }
        } else if (view == this.whatsappButton) {
            if (isAppInstalled("com.whatsapp")) {
                Uri b2 = FileProvider.getUriForFile(this, "video.crop.cut.provider", new File(this.videoPath));
                try {
                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.append(getResources().getString(R.string.app_name));
                    stringBuilder3.append(" App Create Your Video By - ");
                    stringBuilder3.append("https://play.google.com/store/apps/details?id=");
                    stringBuilder3.append(getPackageName());
                    String stringBuilder4 = stringBuilder3.toString();
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    intent2.setPackage("com.whatsapp");
                    intent2.setType("video/*");
                    intent2.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
                    intent2.putExtra("android.intent.extra.TEXT", stringBuilder4);
                    intent2.putExtra("android.intent.extra.STREAM", b2);
                    intent2.addFlags(524288);
                    intent2.addFlags(1);
                    startActivity(Intent.createChooser(intent2, getString(R.string.share)));
                } catch (Exception e2) {
                }
            } else {
                this.shareTarget = 4;
                showInstallDialog();
            }
        } else if (view == this.facebookButton) {
            if (isAppInstalled("com.facebook.katana")) {
                Uri b3 = FileProvider.getUriForFile(this, "video.crop.cut.provider", new File(this.videoPath));
                try {
                    StringBuilder stringBuilder5 = new StringBuilder();
                    stringBuilder5.append(getResources().getString(R.string.app_name));
                    stringBuilder5.append(" App Create Your Video By - ");
                    stringBuilder5.append("https://play.google.com/store/apps/details?id=");
                    stringBuilder5.append(getPackageName());
                    String stringBuilder6 = stringBuilder5.toString();
                    Intent intent3 = new Intent("android.intent.action.SEND");
                    intent3.setPackage("com.facebook.katana");
                    intent3.setType("video/*");
                    intent3.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
                    intent3.putExtra("android.intent.extra.TEXT", stringBuilder6);
                    intent3.putExtra("android.intent.extra.STREAM", b3);
                    intent3.addFlags(524288);
                    intent3.addFlags(1);
                    startActivity(Intent.createChooser(intent3, getString(R.string.share)));
                } catch (Exception e3) {
                }
            } else {
                this.shareTarget = 2;
                showInstallDialog();
            }
        } else if (view == this.instagramButton) {
            if (isAppInstalled("com.instagram.android")) {
                Uri b4 = FileProvider.getUriForFile(this, "video.crop.cut.provider", new File(this.videoPath));
                try {
                    StringBuilder stringBuilder7 = new StringBuilder();
                    stringBuilder7.append(getResources().getString(R.string.app_name));
                    stringBuilder7.append(" App Create Your Video By - ");
                    stringBuilder7.append("https://play.google.com/store/apps/details?id=");
                    stringBuilder7.append(getPackageName());
                    String stringBuilder8 = stringBuilder7.toString();
                    Intent intent4 = new Intent("android.intent.action.SEND");
                    intent4.setPackage("com.instagram.android");
                    intent4.setType("video/*");
                    intent4.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
                    intent4.putExtra("android.intent.extra.TEXT", stringBuilder8);
                    intent4.putExtra("android.intent.extra.STREAM", b4);
                    intent4.addFlags(524288);
                    intent4.addFlags(1);
                    startActivity(Intent.createChooser(intent4, getString(R.string.share)));
                } catch (Exception e4) {
                }
            } else {
                this.shareTarget = 3;
                showInstallDialog();
            }
        } else if (view == this.shareButton) {
            Uri b5 = FileProvider.getUriForFile(this, "video.crop.cut.provider", new File(this.videoPath));
            try {
                StringBuilder stringBuilder9 = new StringBuilder();
                stringBuilder9.append(getResources().getString(R.string.app_name));
                stringBuilder9.append(" App Create Your Video By - ");
                stringBuilder9.append("https://play.google.com/store/apps/details?id=");
                stringBuilder9.append(getPackageName());
                String stringBuilder10 = stringBuilder9.toString();
                // No package is set here, so the chooser lists every app that accepts a video.
                Intent intent5 = new Intent("android.intent.action.SEND");
                intent5.setType("video/*");
                intent5.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
                intent5.putExtra("android.intent.extra.TEXT", stringBuilder10);
                intent5.putExtra("android.intent.extra.STREAM", b5);
                intent5.addFlags(524288);
                intent5.addFlags(1);
                startActivity(Intent.createChooser(intent5, getString(R.string.share)));
            } catch (Exception e5) {
            }
        }
    }

    // Deletes the video file and its media store entry off the main thread
    public BackgroundTask deleteTask = new BackgroundTask() {
        @Override
        public Object call() {
            File file = new File(videoPath);
            if (file.exists()) {
                try {
                    file.delete();
                    Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    ShortVideoPlay.this.getContentResolver().delete(contentUri, "_data=?", new String[]{videoPath});
                } catch (Exception e) {
                }
            }
            // False when the file is still there.
            return Boolean.valueOf(!file.exists());
        }

        @Override
        public void onCancelled() {
            if (ShortVideoPlay.this.progressDialog != null && ShortVideoPlay.this.progressDialog.isShowing()) {
                ShortVideoPlay.this.progressDialog.dismiss();
            }
            Log.e("Error ", "= cancel");
            ShortVideoPlay.this.finish();
        }

        @Override
        public void onError(Throwable th) {
            if (ShortVideoPlay.this.progressDialog != null && ShortVideoPlay.this.progressDialog.isShowing()) {
                ShortVideoPlay.this.progressDialog.dismiss();
            }
            Log.e("Error ", "=" + th.getMessage());
            ShortVideoPlay.this.finish();
        }

        @Override
        public void onSuccess(Object obj) {
            // A false result, a file that could not be deleted, skips navigation and only closes
            // this screen.
            if (((Boolean) obj).booleanValue()) {
                if (ShortVideoPlay.this.progressDialog != null && ShortVideoPlay.this.progressDialog.isShowing()) {
                    ShortVideoPlay.this.progressDialog.dismiss();
                }
                Intent intent = new Intent(ShortVideoPlay.this, MyVideo.class);
                // 335544320 combines FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TOP. An
                // existing MyVideo is brought forward and the activities above it are cleared,
                // instead of stacking a second copy.
                intent.addFlags(335544320);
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

    public Runnable returnToGalleryTask = new Runnable() {
        @Override
        public void run() {
            if (ShortVideoPlay.this.progressDialog != null && ShortVideoPlay.this.progressDialog.isShowing()) {
                ShortVideoPlay.this.progressDialog.dismiss();
            }
            // Drops any other pending posts of this runnable, so a repeated post cannot start
            // MyVideo twice.
            ShortVideoPlay.this.handler.removeCallbacks(ShortVideoPlay.this.returnToGalleryTask);
            Intent intent = new Intent(ShortVideoPlay.this, MyVideo.class);
            intent.addFlags(335544320);
            ShortVideoPlay.this.startActivity(intent);
            ShortVideoPlay.this.finish();
        }
    };

    @Override
    public void onDestroy() {
        // Cancels the delete before the player is released, so its callbacks do not dismiss
        // dialogs or start MyVideo from a destroyed activity.
        TaskRunner.cancel(deleteTask);
        super.onDestroy();
        if (this.player != null) {
            this.player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses with the activity so playback does not continue in the background. onResume
        // resumes it.
        VideoView videoView = this.player;
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoView videoView = this.player;
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * True only when the package manager knows the package. NameNotFoundException is the only
     * failure mapped to false.
     */
    public boolean isAppInstalled(String str) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(str, 128);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
