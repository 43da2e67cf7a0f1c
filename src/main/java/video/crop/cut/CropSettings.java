/*
 * Settings screen that shows the save folder path and offers rate, share, like and privacy
 * actions, each starting an external intent. The rate and like cards launch the same store page
 * for this package; share opens a plain-text chooser and privacy opens a web page. Every action
 * swallows exceptions, so a missing handler app leaves the screen unchanged.
 */
package video.crop.cut;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import helper.ActivityLayoutHelper;

public class CropSettings extends Activity implements OnClickListener {


    /**
     * Built once in onCreate and only displayed; nothing is created on disk here.
     */
    public String savePath;
    public ImageButton closeButton;
    


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Log.e("CropSettings", "== app settings=");
        setContentView(R.layout.activity_settings);

        LinearLayout ll = this.findViewById(R.id.lnr_main);

        try {
            ActivityLayoutHelper.applyLayout(this, ll);
        }
        catch (Exception e) {
        }
        // The external storage root and the app_folder_name string are joined with one slash, as
        // root/folder.
        this.savePath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);

        ((TextView) this.findViewById(R.id.gallery_title)).setText(R.string.appsettings);
        closeButton = this.findViewById(R.id.gallery_closeBtn);
        // Close goes to the activity's own onClick, which compares the view against this field.
        closeButton.setOnClickListener(this);
        ((TextView) this.findViewById(R.id.txt_path)).setText("Saved path:- " + savePath);

        CardView cardRate = findViewById(R.id.card_rate);
        cardRate.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view){
                    try {
                        // The market: scheme needs an app that handles it; without one
                        // startActivity throws ActivityNotFoundException, which the catch absorbs.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                    }
                    catch (Exception e) {

                    }
                }
            });
        CardView cardShare = findViewById(R.id.friends);
        cardShare.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view){
                    try {
                        // Same share text as the home screen's share button.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT,
										"Try" + " this "
										+ "awesome application"
										+ " "
										+ getResources().getString(
												R.string.app_name) + " " + ".click the link to download now "
										+ "http://play.google.com/store/apps/details?id="
										+ getPackageName());
                        startActivity(Intent.createChooser(shareIntent, "Share using"));
                    }
                    catch (Exception e) {

                    }
                }
            });

        CardView cardLike = findViewById(R.id.like_us);
        cardLike.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view){
                    try {
                        // Identical to the rate card: both open this package's store page.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                    }
                    catch (Exception e) {

                    }
                }
            });

        CardView cardPrivacy = findViewById(R.id.privacy);
        cardPrivacy.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view){
                    try {
                        // Opens the privacy page in whatever app handles web links.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://privacy.example/"));
                        startActivity(intent); 
                    }
                    catch (Exception e) {

                    }
                }
            });

    }

    @Override
    public void onClick(View view){
        // Only closeButton is routed here; any other view is ignored.
        if (view == closeButton) {
            finish();
        }


    }

    
    
}
