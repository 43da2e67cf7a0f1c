/*
 * Opens ShortVideoPlay for a tapped row and passes the row's _data path as the "video_path" extra;
 * an empty cursor sends an empty string.
 */
package video.crop.cut.myvideo;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import video.crop.cut.playvideo.ShortVideoPlay;

public class VideoItemClickListener implements AdapterView.OnItemClickListener {

    public final MyVideo activity;

    public VideoItemClickListener(MyVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this.activity, ShortVideoPlay.class);

        String videoPath = "";
        Cursor cursor = this.activity.adapter.getCursor();
        if (cursor.getCount() == 0) {
            videoPath = "";
        } else {
            // getItemId and row binding can leave the shared cursor anywhere, so it is moved to
            // the tapped row first.
            cursor.moveToPosition(position);
            videoPath = cursor.getString(cursor.getColumnIndex("_data"));
        }

        intent.putExtra("video_path", videoPath);
        this.activity.startActivity(intent);
    }
}
