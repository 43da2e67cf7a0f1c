/*
 * Activity base that turns on the action bar's up arrow when a support action bar exists and maps
 * pressing it to onBackPressed.
 */
package video.crop.videoblur;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen whose action bar shows an up arrow that goes back.
 */
public class BackAbleActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // true marks the up press as handled.
        return true;
    }
}
