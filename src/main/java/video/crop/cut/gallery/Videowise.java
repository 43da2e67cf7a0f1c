package video.crop.cut.gallery;

import a1.c_2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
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

import com.bumptech.glide.h_2;
import com.bumptech.glide.i_2;

import helper.ActivityLayoutHelper;

import q0.d_2;

import video.crop.cut.R;

/**
 * Lists the videos of the bucket named by the "album" extra, newest first.
 */
public class Videowise extends AppCompatActivity implements z0.a_2.a_3 {
    public ListView listView;

    public VideoCursorAdapter adapter;
    public String albumName;

    @Override
    public void e(c_2 cursorLoader) {
        adapter.g(null);
    }

    @Override
    public void i(c_2 cursorLoader, Object o) {
        Cursor cursor = (Cursor) o;
        adapter.g(cursor);
    }

    @Override
    public c_2<Cursor> l(int i, Bundle bundle) {
        // The bucket name from the intent is bound as the single selection argument.
        String[] whereArgs = new String[]{albumName};
        return new a1.b_2(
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
        albumName = getIntent().getStringExtra("album");

        setTitle(albumName);

        listView = (ListView) findViewById(R.id.list_video);

        adapter = new VideoCursorAdapter(this);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new VideoItemClickListener(this));

        z0.a_2.b(this).c(1, null, this);
    }

    /**
     * Binds DISPLAY_NAME to tv_video_name and RESOLUTION to tv_video_time.
     */
    public class VideoCursorAdapter extends d_2 {
        public VideoCursorAdapter(Context context) {
            super(context,
                    R.layout.list_item_video,
                    null,
                    new String[]{MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.RESOLUTION},
                    new int[]{R.id.tv_video_name, R.id.tv_video_time},
                    2);
        }

        @Override
        public void d(View view, final Context context, Cursor cursor) {
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_video_thumb);
            // The thumbnail is loaded from the file path in the DATA column, and only then does
            // the base class bind the text columns.
            String columnThumbnail = MediaStore.Video.Media.DATA;
            int thumbnailIndex = cursor.getColumnIndex(columnThumbnail);
            String imagePath = cursor.getString(thumbnailIndex);
            i_2 requestManager = com.bumptech.glide.b_2.d(context);
            new h_2<>(requestManager.f, requestManager, Drawable.class, requestManager.g).y(imagePath).x(imageView);
            super.d(view, context, cursor);
        }

        @Override
        public long getItemId(int position) {
            Cursor cursor = h;
            // Returns 0 for a null or empty cursor or a position past the end. Otherwise it moves
            // the cursor and returns the first column of that row.
            if (cursor == null || cursor.getCount() == 0 || position >= cursor.getCount())
                return 0;
            cursor.moveToPosition(position);
            return cursor.getLong(0);
        }

        @Override
        public void i(ImageView v, String value) {
            // A value that parses as an integer is used as a resource id. Any other value is read
            // as a URI.
            try {
                v.setImageResource(Integer.parseInt(value));
            } catch (NumberFormatException nfe) {
                v.setImageURI(Uri.parse(value));
            }
        }

        @Override
        public void j(TextView v, String text) {
            v.setText(text);
        }

        public String getVideoPath(int position) {
            Cursor cursor = h;
            // An empty cursor gives "". This call also moves the cursor to the given position.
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
