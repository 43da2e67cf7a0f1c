/*
 * Lists the device videos whose media-store bucket is "cropcutvideo", newest first, and opens a
 * tapped one. onCreate gives the list a VideoAdapter that starts with no cursor, then starts
 * loader 1. The loader queries the external video collection, and the two loader callbacks swap
 * its cursor into and out of the adapter. Each row shows the display name and resolution columns
 * and a Glide thumbnail loaded from the _data path. Taps go to VideoItemClickListener, which reads
 * the same adapter cursor.
 */
package video.crop.cut.myvideo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;

import helper.ActivityLayoutHelper;

import video.crop.cut.R;

public class MyVideo extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Public because VideoItemClickListener reads this adapter's cursor to find the tapped row's
     * path.
     */
    public VideoAdapter adapter;
    public String bucketName;
    public ListView listView;

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // swapCursor hands back the old cursor without closing it; dropping it here lets the
        // loader close it.
        this.adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The delivered data is always cast to Cursor, so the query in onCreateLoader must keep producing
        // one.
        this.adapter.swapCursor(data);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection returns every column, which covers _display_name, resolution and _data
        // as the adapter and listener read them. The bucket name fills the single placeholder.
        return new CursorLoader(this, MediaStore.Video.Media.getContentUri("external"), null, "bucket_display_name=?", new String[]{this.bucketName}, "date_added DESC");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_video_list);
        LinearLayout linLayout = findViewById(R.id.lnr_main);

        try {
            // A failure in the layout helper is ignored, and the screen keeps the layout as
            // inflated.
            ActivityLayoutHelper.applyLayout(this, linLayout);
        } catch (Exception e) {
        }
        ((ImageButton) findViewById(R.id.gallery_closeBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyVideo.this.finish();
            }
        });
        // onCreateLoader reads bucketName as its only selection argument, so it must be set before the last
        // step of onCreate.
        this.bucketName = "cropcutvideo";
        this.listView = findViewById(R.id.list_video);
        this.adapter = new VideoAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new VideoItemClickListener(this));
        // With id 1, initLoader reuses a loader this activity already has and calls onCreateLoader
        // only when there is none.
        LoaderManager.getInstance(this).initLoader(1, null, this);
    }

    public class VideoAdapter extends SimpleCursorAdapter {
        public VideoAdapter(Context context) {
            // The cursor is null until the loader delivers one. The two columns fill the two views
            // in order, so resolution lands in tv_video_time.
            super(context, R.layout.list_item_video, null, new String[]{"_display_name", "resolution"}, new int[]{R.id.tv_video_name, R.id.tv_video_time},
                    CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ImageView imageView = view.findViewById(R.id.iv_video_thumb);
            // _data holds the file path that Glide loads into the thumbnail; super.bindView then
            // fills the text views.
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            Glide.with(context).load(path).into(imageView);
            super.bindView(view, context, cursor);
        }

        @Override
        public long getItemId(int position) {
            Cursor cursor = getCursor();
            // A missing or empty cursor, or a position past its end, gives id 0 without moving the
            // cursor. Otherwise the shared cursor is left at this row.
            if (cursor == null || cursor.getCount() == 0 || position >= cursor.getCount()) {
                return 0;
            }
            cursor.moveToPosition(position);
            return cursor.getLong(0);
        }

        @Override
        public void setViewImage(ImageView imageView, String value) {
            try {
                // A value that parses as an int is used as a drawable resource id; any other value
                // is parsed as a URI.
                imageView.setImageResource(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                imageView.setImageURI(Uri.parse(value));
            }
        }

        @Override
        public void setViewText(TextView textView, String text) {
            textView.setText(text);
        }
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
