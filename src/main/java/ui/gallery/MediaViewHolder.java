package ui.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import video.crop.cut.R;

/**
 * Caches the thumbnail and duration views of one grid cell along with the shared ThreadPoolHolder.
 * Tagging the item view with the holder lets GalleryMediaAdapter recover the clicked position.
 */
public class MediaViewHolder extends RecyclerView.ViewHolder {
	public ImageView thumbnail;
	public TextView durationView;
	public ThreadPoolHolder imageLoader;
	public View durationLayout;

	public MediaViewHolder(View itemView, ThreadPoolHolder imageLoader) {
		super(itemView);

		this.imageLoader = imageLoader;
		thumbnail = itemView.findViewById(R.id.thumbnail);
		durationView = itemView.findViewById(R.id.draft_duration);
		durationLayout = itemView.findViewById(R.id.duration_layoput);
		itemView.setTag(this);
	}
}
