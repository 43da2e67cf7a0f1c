/*
 * Splash screen that fades the root layout in over two seconds, keeping the screen on meanwhile,
 * then routes by storage permission. On Android M and above, a granted WRITE_EXTERNAL_STORAGE
 * leads to CropHome through openHome, otherwise to CropPermission; below M it goes straight to
 * CropHome. animationEnded is set just before routing and openHome checks it, so home opens only
 * from the end callback.
 */
package video.crop.cut;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.PermissionChecker;

import helper.ActivityLayoutHelper;

public class CropInit extends Activity{

    public SharedPreferences preferences;
    public ObjectAnimator animator;
    /**
     * Set only in the animation-end callback; openHome does nothing while it is false.
     */
    public boolean animationEnded;

	public CropInit(){
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logicbyte_act_init);
        RelativeLayout ll = findViewById(R.id.rev_main);

        try {
			ActivityLayoutHelper.applyLayout(this, ll);
		}
		catch (Exception e) {
		}

        // Keep-screen-on lasts for the splash only; onStop and onDestroy clear it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		preferences = getSharedPreferences("myadpref_l", MODE_PRIVATE);
		preferences.getInt("adcount_l", 1);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		// Alpha runs from 0 to 1 over 2000 ms, so the layout starts invisible.
		animator = ObjectAnimator.ofFloat(ll, "alpha", 0f, 1f);
		animator.setDuration(2000L);
		animator.start();
        animator.addListener(new AnimatorListenerAdapter(){

				@Override
				public void onAnimationEnd(Animator animation){
					super.onAnimationEnd(animation);
					animationEnded = true;
					Log.e("===1===", "==");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						boolean allPermission = PermissionChecker.checkSelfPermission(CropInit.this, WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED;
						if (allPermission) {
							openHome(CropInit.this);
						}
						else if (animationEnded) {
							// The permission screen replaces the splash; finish() keeps back from
							// returning here.
							Intent intent = new Intent(CropInit.this, CropPermission.class);
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.splash_fade_in,R.anim.splash_fade_out);
						}
					}
					else {
						Log.e("===2===", "==");
						openHome(CropInit.this);
					}


				}

			});

	}

    /**
     * Static helper taking the activity: when animationEnded is true it starts CropHome, finishes
     * the splash and applies the fade transition.
     */
    public static void openHome(CropInit activity){
        Log.e("SplashActivity", "isAniminEnd" + activity.animationEnded);
		if (activity.animationEnded) {
			activity.startActivity(new Intent(activity, CropHome.class));
			activity.finish();
			activity.overridePendingTransition(R.anim.splash_fade_in,R.anim.splash_fade_out);
		}

	}

	@Override
	public void onStop(){
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
		// Animator.cancel() on a running animation also delivers onAnimationEnd, so stopping
		// mid-fade sets animationEnded and routes onward.
		if (animator != null) {
			animator.cancel();
		}
	}

    @Override
    public void onDestroy(){
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
		// Listeners are removed and the field nulled so the callback cannot run against a
		// destroyed activity.
		if (animator != null) {
			animator.cancel();
			animator.removeAllListeners();
			this.animator = null;
		}
	}

    @Override
    public void onBackPressed(){
	finish();
	}
	}
