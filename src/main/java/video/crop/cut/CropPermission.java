/*
 * Permission screen that asks for storage read and write access when the allow button is pressed,
 * and opens CropHome once access is held. On Android M and above, a missing permission triggers a
 * request for both with code 28, and onRequestPermissionsResult opens home or shows a message and
 * closes, based on the first result. Deny closes the screen. The privacy line turns two phrases of
 * a fixed sentence into clickable spans that open a web page.
 */
package video.crop.cut;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import androidx.core.content.PermissionChecker;

import helper.ActivityLayoutHelper;

public class CropPermission extends Activity {

    /**
     * Both buttons are looked up and wired in onCreate.
     */
    public Button allowButton;
    public Button denyButton;
    public TextView privacyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logicbyte_act_permission);
		
        LinearLayout ll = this.findViewById(R.id.lnr_main);

        try {
            ActivityLayoutHelper.applyLayout(this, ll);
        }
        catch (Exception e) {
        }

        allowButton = this.findViewById(R.id.ad_allow);
        denyButton = this.findViewById(R.id.ad_deny);

        allowButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Activity activity = CropPermission.this;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean readPermission = PermissionChecker.checkSelfPermission(activity, READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED;
                        boolean writePermission = PermissionChecker.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED;
						
						
                        // A request is made when either permission is missing. Both are always
                        // requested together, read first. With both granted, home opens.
                        if (!readPermission || !writePermission) {
                            // Code 28 has to match the check in onRequestPermissionsResult, or the
                            // result is ignored.
                            int permissionRequestCode = 28;

                            // Whether or not a rationale would be shown, the same two-permission
                            // request is made.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(activity, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                            else {
                                ActivityCompat.requestPermissions(activity, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                        } else {
                            // Both already granted: go straight to home and drop this screen from
                            // the back stack.
                            startActivity(new Intent(activity, CropHome.class));
                            finish();
                        }
                    }

                }
            });

        denyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Deny only closes this screen; nothing is recorded.
                    finish();
                }
            });

        privacyText = this.findViewById(R.id.txt_privacy);

        // The span offsets below are character indices into this exact string; changing the
        // wording means recomputing them.
        SpannableString text = new SpannableString("By Proceeding, you agree to the Terms of Service and Privacy Policy ");

        // Both spans open the same page in whatever app handles web links.
        ClickableSpan termsSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                String url = "https://privacy.example/";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                String url = "https://privacy.example/";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        };

        // 32 to 48 covers "Terms of Service" (T at 32, end exclusive after the e at 47); 53 to 67
        // covers "Privacy Policy", stopping before the trailing space.
        text.setSpan(termsSpan, 32, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(privacySpan, 53, 67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyText.setText(text);
        // LinkMovementMethod is needed for taps on the ClickableSpans to reach their onClick.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
	
	
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, is ignored and the screen
        // stays.
        if (requestCode == 28 && grantResults.length > 0) {

            // Only index 0 is checked, which is READ_EXTERNAL_STORAGE because it is listed first
            // in the request; the write result does not decide the outcome.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                startActivity(new Intent(CropPermission.this, CropHome.class));
                finish();
            }
            else {
                // A refusal shows msg_permission and closes this screen.
                Toast.makeText(CropPermission.this, R.string.msg_permission, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }


}
