/*
 * When a row is tapped, reads the video path at that position from the Videowise adapter and its
 * rotation from VideoUtils.loadVideoInfo. It then starts MediaCropVideoActivity with videoPath and
 * rotation extras.
 */
package video.crop.cut.gallery;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cropvideo.VideoUtils;

import video.crop.cut.videocrop.MediaCropVideoActivity;

public class VideoItemClickListener implements AdapterView.OnItemClickListener {
    public final Videowise videowise;

    public VideoItemClickListener(Videowise videowise) {
        this.videowise = videowise;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // getVideoPath moves the adapter's cursor to the position, and it is called again on the
        // next line for the intent extra.
        int rotation = VideoUtils.loadVideoInfo(videowise.adapter.getVideoPath(position)).rotation;
        videowise.startActivity(new Intent(videowise, MediaCropVideoActivity.class).putExtra("videoPath", videowise.adapter.getVideoPath(position)).putExtra("rotation", rotation));
    }
}
