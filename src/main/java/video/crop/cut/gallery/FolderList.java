/*
 * Lists the device's video folders with a video count for each. Loader 1 queries external video
 * media with a size above zero, ordered by UPPER(album). onLoadFinished groups the rows by
 * BUCKET_DISPLAY_NAME into folderNames and folderCounts, which the FolderAdapter reads directly.
 * Taps on a folder are handled by FolderClickListener.
 */
package video.crop.cut.gallery;

import adapters.FolderAdapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import folders.FolderClickListener;

import helper.ActivityLayoutHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.crop.cut.R;

public class FolderList extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    public Context context;
    public ListView fileListView;
    public FolderAdapter folderAdapter;

    /**
     * folderCounts and folderNames are the same objects the adapter holds, so refilling them in
     * onLoadFinished changes what the list shows.
     */
    public Map<String, Integer> folderCounts;
    public List<String> folderNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_videogallery);

        LinearLayout lnr_main = findViewById(R.id.lnr_main);
        // Any exception from the layout helper is ignored, so the screen still loads.
        try {
            ActivityLayoutHelper.applyLayout(this, lnr_main);
        } catch (Exception e) {
        }

        final ImageButton closeButton = findViewById(R.id.gallery_closeBtn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        try {
            PackageInfo packageinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        context = this;
        folderCounts = new HashMap<String, Integer>();
        folderNames = new ArrayList<String>();
        fileListView = findViewById(R.id.fileListView);

        folderAdapter = new FolderAdapter();
        folderAdapter.names = folderNames;
        folderAdapter.counts = folderCounts;


        fileListView.setAdapter(folderAdapter);
        fileListView.setOnItemClickListener(new FolderClickListener(this));

        // With id 1 the LoaderManager reuses an existing loader after a configuration change and
        // delivers its last cursor again instead of querying anew.
        LoaderManager.getInstance(this).initLoader(1, null, this);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        final String orderBy = "UPPER(album)";
        // The single argument binds to the ? in SIZE > ?, which drops zero-size entries.
        String[] whereArgs = new String[]{"0"};
        String GRID_SELECTION = MediaStore.Video.VideoColumns.SIZE + " > ?";
        return new CursorLoader(
                this,
                MediaStore.Video.Media.getContentUri("external"),
                null,
                GRID_SELECTION,
                whereArgs,
                orderBy
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // On a null or empty cursor the clears are skipped, so the previous folder list stays as
        // it was before notifyDataSetChanged.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

            folderCounts.clear();
            folderNames.clear();

            // Each non-empty bucket name is counted, and its first appearance adds it to
            // folderNames. Rows with bucket names Camera, Camera and Download give names [Camera,
            // Download] and counts {Camera=2, Download=1}. The order follows the album sort, not
            // the bucket name.
            while (!cursor.isAfterLast()) {
                String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));

                if (albumName != null && albumName.length() > 0) {
                    if (!folderCounts.containsKey(albumName)) {
                        folderCounts.put(albumName, 1);
                        folderNames.add(albumName);
                    } else {
                        folderCounts.put(albumName, (folderCounts.get(albumName) + 1));
                    }
                }
                cursor.moveToNext();
            }
        }

        // These assignments point the adapter at the same list and map already given to it in
        // onCreate. notifyDataSetChanged makes the ListView redraw from them.
        folderAdapter.names = folderNames;
        folderAdapter.counts = folderCounts;
        folderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
