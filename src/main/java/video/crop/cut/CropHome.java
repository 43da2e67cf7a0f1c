/*
 * Home screen that, on creation, checks an installation flag, applies a shared layout, configures
 * the Mobile Ads SDK for child-directed G-rated content and starts loading an interstitial, then
 * wires four buttons. Choosing a video resets a preference, packs a fixed set of capture and crop
 * options into an intent for ChooseMediaActivity and then shows or reloads the interstitial. The
 * other buttons open CropSettings, a share chooser and MyVideo. Every button first passes through
 * ClickFilter.isFastClick with the same key, and back presses open a rate-us dialog instead of
 * leaving.
 */
package video.crop.cut;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import androidx.core.content.PermissionChecker;
import helper.ActivityLayoutHelper;
import ui.InterstitialCallback;
import rating.RateUsCancelListener;
import rating.RateUsSaveListener;

import java.io.Serializable;

import ui.gallery.ClickFilter;
import ui.gallery.ToastUtils;
import camera.CameraType;
import camera.FlashMode;
import video.codec.H264Mode;
import settings.CropMode;

import video.crop.cut.crop.ChooseMediaActivity;
import video.crop.cut.myvideo.MyVideo;

public class CropHome extends AppCompatActivity implements OnClickListener {

    /**
     * Sent as the video_codec extra on each choose-video launch; defaults to the hardware H.264
     * mode.
     */
    public H264Mode videoCodec = H264Mode.H264_HARDWARE;
	/**
	 * Read when a video is chosen: it is shown if non-null, otherwise a new load is requested.
	 */
	public InterstitialAd interstitialAd;
	/**
	 * Looked up and hidden straight away in onCreate.
	 */
	public FrameLayout adPlaceholder;

	@Override
    public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logicbyte_home_copy);
		// isexist returns a string flag, and only "Y", in any case, lets the screen stay. finish()
		// only schedules closing, so the rest of onCreate still runs.
		String checkapp = MutiApplication.isexist(getPackageName());
		if (checkapp.equalsIgnoreCase("Y"))
		{
			Log.e("===", "==yes==");

		}
		else
		{
			Log.e("===", "==no===");
			finish();
		}

		LinearLayout ll = this.findViewById(R.id.lnr_main);

		// Layout adjustment failures are swallowed so the screen still builds.
		try {
			ActivityLayoutHelper.applyLayout(this, ll);
		}
		catch (Exception e) {
		}
		// Ad setup is wrapped as a whole: an exception skips the remaining steps, including the
		// load, without affecting the UI.
		try {
			    MobileAds.initialize(this, new OnInitializationCompleteListener() {
			      @Override
			      public void onInitializationComplete(InitializationStatus initializationStatus) {}
			    });
				// The child-directed tag and G rating are set before the AdRequest is built, so
				// the load below is made under them.
				RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration()
						.toBuilder()
						.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
						.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G).build();
				MobileAds.setRequestConfiguration(requestConfiguration);
					   AdRequest adRequest = new AdRequest.Builder().build();
					   InterstitialAd.load(this,ActivityLayoutHelper.adUnitId, adRequest,new InterstitialCallback(this));
			  }catch(Exception e){
		}
			  adPlaceholder = findViewById(R.id.fl_adplaceholder);
			  adPlaceholder.setVisibility(View.GONE);
            TextView txt_crop = findViewById(R.id.txt_crop);
			txt_crop.setVisibility(View.VISIBLE);
			CardView chooseFile = this.findViewById(R.id.card_selectvideo);

		// Opens the media chooser once read access is confirmed; without it only a toast is shown.
		chooseFile.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (ClickFilter.isFastClick("CropHome")) {
						// ignore rapid click
						return;
					}

					// The loop leaves allPermission holding the result for the last permission in
					// the array, and with the single READ_EXTERNAL_STORAGE entry that is its grant
					// state. Below Android M it is always true, since runtime permissions are not
					// checked there.
					boolean allPermission = true;
					for (String permission: new String[] { READ_EXTERNAL_STORAGE }) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							allPermission = PermissionChecker.checkSelfPermission(CropHome.this, permission) == PermissionChecker.PERMISSION_GRANTED;
						}
						else {
							allPermission = true;
						}
						Log.e("PermissionUtils", "result" + allPermission);
					}
					if (!allPermission) {
						Context context = CropHome.this;
						// One Toast is cached in ToastUtils.toast and reused, so repeated denials
						// update its text instead of stacking new toasts. It is built on the
						// application context so it does not hold this activity.
						if (ToastUtils.toast == null) {
							Toast created = ToastUtils.toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
							// on API 25 the toast's internal handler is wrapped
							if (Build.VERSION.SDK_INT == 25) {
								try {
									Object tn = ToastUtils.tnField.get(created);
									Handler handler = (Handler) ToastUtils.handlerField.get(tn);
									ToastUtils.handlerField.set(tn, new ToastUtils.SafeHandler(handler));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						Toast toast = ToastUtils.toast;
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setText(R.string.no_read_external_storage_permission);
						ToastUtils.toast.show();

					}
					else {
						// commit() writes synchronously, so the value 0 under key "all" is stored
						// before the next screen starts.
						SharedPreferences prefs = CropHome.this.getApplicationContext().getSharedPreferences("all", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("all", 0);
						editor.commit();

						CameraType cameraType = CameraType.FRONT;
						FlashMode flashType = FlashMode.OFF;
						H264Mode h264Mode = videoCodec;

						CropMode cropMode = CropMode.FILL;

						// Extras are passed by these exact keys, including the spelling
						// falsh_type. video_quality and filter_list are sent as explicit nulls.
						Intent intent = new Intent(CropHome.this, ChooseMediaActivity.class);
						intent.putExtra("sort_mode", 0);
						intent.putExtra("video_resolution", 0);
						intent.putExtra("video_ratio", 0);
						intent.putExtra("need_record", false);
						intent.putExtra("video_quality", (Serializable) null);
						intent.putExtra("video_codec", h264Mode);
						intent.putExtra("video_gop", 250);
						intent.putExtra("video_framerate", 30);
						intent.putExtra("crop_mode", cropMode);
						intent.putExtra("min_crop_duration", 3000);
						intent.putExtra("min_video_duration", 2000);
						intent.putExtra("max_video_duration", 60000000);
						intent.putExtra("record_mode", 2);
						intent.putExtra("filter_list", (String[]) null);
						intent.putExtra("beauty_level", 80);
						intent.putExtra("beauty_status", true);
						intent.putExtra("camera_type", cameraType);
						intent.putExtra("falsh_type", flashType);
						intent.putExtra("need_clip", true);
						intent.putExtra("max_duration", 30000);
						intent.putExtra("min_duration", 2000);
						intent.putExtra("crop_use_gpu", false);
						// Launched for a result with request code 2002; the ad step below runs
						// right away, without waiting for that screen.
						startActivityForResult(intent, 2002);
						// Shows the interstitial if one is held, otherwise starts a new load so
						// one may be ready next time; ad exceptions are ignored.
						try {
							if (interstitialAd != null) {
								interstitialAd.show(CropHome.this);
							}
							else if(interstitialAd ==null) {
								AdRequest adRequest = new AdRequest.Builder().build();
								InterstitialAd.load(CropHome.this,ActivityLayoutHelper.adUnitId, adRequest,new InterstitialCallback(CropHome.this));
							}
			  }catch(Exception e){
			}
					}

                }
            });

		ImageButton settings_btn = this.findViewById(R.id.gallery_deletebtn);

		// Opens CropSettings, guarded by the same "CropHome" key that every other button here
		// uses.
		settings_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (ClickFilter.isFastClick("CropHome")) {
						// ignore rapid click
						return;
					}

					Intent intent = new Intent(CropHome.this, CropSettings.class);
					startActivity(intent);
                }
            });


		ImageButton share_btn = this.findViewById(R.id.gallery_sharebtn);

		// Builds a plain-text share message with the app name and this package's store page; a
		// failure, such as no app to share with, is ignored.
		share_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (ClickFilter.isFastClick("CropHome")) {
						// ignore rapid click
						return;
					}

					try {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(Intent.EXTRA_TEXT, "Try" + " this "
										+ "awesome application"
										+ " "
										+ getResources().getString(
												R.string.app_name) + " " + ".click the link to download now "
										+ "http://play.google.com/store/apps/details?id="
										+ getPackageName());
						startActivity(Intent.createChooser(shareIntent,"Share using"));
					} catch (Exception e) {
			  }


                }
            });
			CardView cardVideo = findViewById(R.id.my_video);

		// Opens the MyVideo screen after the same fast-click guard.
		cardVideo.setOnClickListener(new OnClickListener() {

									 @Override
									 public void onClick(View view){
										 if (ClickFilter.isFastClick("CropHome")) {
											 // ignore rapid click
											 return;
										 }

										 Intent intent = new Intent(CropHome.this, MyVideo.class);
										 startActivity(intent);

									 }
								 });


    }


    @Override
    public void onDestroy(){
		super.onDestroy();
    }

    /**
     * Required by the OnClickListener interface; each button uses its own anonymous listener, so
     * this stays empty.
     */
    @Override
    public void onClick(View view){

    }
	public void onResume() {
        super.onResume();
	}

	/**
	 * super is not called, so back shows the rate dialog and does not finish the activity by
	 * itself.
	 */
	public void onBackPressed(){
	 final Dialog rate = new Dialog(this);
	 rate.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 rate.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	 rate.setContentView(R.layout.dialog_rate_us_emoji);
	 // Not cancelable, so back and outside taps do not close it; only the two button listeners act
	 // on it.
	 rate.setCancelable(false);

	 WindowManager.LayoutParams wlmp = new WindowManager.LayoutParams();
	 Window window = rate.getWindow();
	 wlmp.copyFrom(window.getAttributes());

	 // Screens at least 720 px wide get a fixed 320 dp width converted to pixels, e.g. density 2.0
	 // gives 640 px; narrower screens use the full width.
	 if (Resources.getSystem().getDisplayMetrics().widthPixels >= 720) {
		 wlmp.width = (int) (320 * Resources.getSystem().getDisplayMetrics().density);
	 } else {
		 wlmp.width = WindowManager.LayoutParams.MATCH_PARENT;
	 }
	 wlmp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	 wlmp.gravity = Gravity.CENTER_HORIZONTAL;
	 window.setAttributes(wlmp);

	 TextView cancel=rate.findViewById(R.id.tvCancel);
	 TextView save=rate.findViewById(R.id.tvSave);
	 // Both listeners receive the activity and the dialog, so they can act on either.
	 cancel.setOnClickListener(new RateUsCancelListener(this, rate));
	 save.setOnClickListener(new RateUsSaveListener(this, rate));
	 rate.show();
	}


}
