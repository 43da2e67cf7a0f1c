/*
 * Shows the videos of one bucket, named by the album extra, newest first by DATE_ADDED. The loader
 * callbacks swap each delivered cursor into VideoCursorAdapter and remove it on reset. The adapter
 * binds the name and resolution text and a Glide thumbnail for each row. VideoItemClickListener
 * uses getVideoPath to open the crop screen for the tapped row.
 */
package video.crop.cut.gallery;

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

public class Videowise extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    public ListView listView;

    public VideoCursorAdapter adapter;
    public String albumName;

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Swapping in null stops the adapter from reading a cursor the loader is about to close.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // swapCursor, unlike changeCursor, does not close the old cursor, because the loader owns
        // and closes the cursors it delivers.
        adapter.swapCursor(cursor);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // albumName is read from the intent in onCreate before initLoader, so it is already set
        // when this runs.
        String[] whereArgs = new String[]{albumName};
        return new CursorLoader(
                this,
                MediaStore.Video.Media.getContentUri("external"),
                null,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "=?",
                whereArgs,
                MediaStore.Video.Media.DATE_ADDED + " DESC"
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_list_two);

        LinearLayout lnr_main = findViewById(R.id.lnr_main);
        // An exception from the layout helper is swallowed, and onCreate carries on.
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
        // The bucket name passed here is used as the window title and as the query's selection
        // argument.
        albumName = getIntent().getStringExtra("album");

        setTitle(albumName);

        listView = findViewById(R.id.list_video);

        adapter = new VideoCursorAdapter(this);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new VideoItemClickListener(this));

        LoaderManager.getInstance(this).initLoader(1, null, this);
    }

    public class VideoCursorAdapter extends SimpleCursorAdapter {
        public VideoCursorAdapter(Context context) {
            // The adapter starts with no cursor until the loader delivers one. DISPLAY_NAME fills
            // tv_video_name, and RESOLUTION fills tv_video_time.
            super(context,
                    R.layout.list_item_video,
                    null,
                    new String[]{MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.RESOLUTION},
                    new int[]{R.id.tv_video_name, R.id.tv_video_time},
                    CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        }

        @Override
        public void bindView(View view, final Context context, Cursor cursor) {
            ImageView imageView = view.findViewById(R.id.iv_video_thumb);
            String columnThumbnail = MediaStore.Video.Media.DATA;
            int thumbnailIndex = cursor.getColumnIndex(columnThumbnail);
            String imagePath = cursor.getString(thumbnailIndex);
            // The thumbnail is loaded by Glide from the file path in the DATA column, and then the
            // superclass binds the text columns.
            Glide.with(context).load(imagePath).into(imageView);
            super.bindView(view, context, cursor);
        }

        @Override
        public long getItemId(int position) {
            Cursor cursor = getCursor();
            // A missing or empty cursor, or a position past the end, gives id 0. For example,
            // position 5 on a 3-row cursor returns 0. Otherwise the id is the first column of that
            // row.
            if (cursor == null || cursor.getCount() == 0 || position >= cursor.getCount())
                return 0;
            cursor.moveToPosition(position);
            return cursor.getLong(0);
        }

        @Override
        public void setViewImage(ImageView v, String value) {
            try {
                // A numeric value is treated as a drawable resource id, and any other value is
                // parsed as a URI.
                v.setImageResource(Integer.parseInt(value));
            } catch (NumberFormatException nfe) {
                v.setImageURI(Uri.parse(value));
            }
        }

        @Override
        public void setViewText(TextView v, String text) {
            v.setText(text);
        }

        public String getVideoPath(int position) {
            Cursor cursor = getCursor();
            // An empty cursor returns an empty path. Otherwise the shared cursor is moved to the
            // position, which also changes where other readers of this cursor are positioned.
            if (cursor.getCount() == 0) {
                return "";
            }
            cursor.moveToPosition(position);
            int dataIndex = cursor
                    .getColumnIndex(MediaStore.Video.Media.DATA);
            return cursor.getString(dataIndex);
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
