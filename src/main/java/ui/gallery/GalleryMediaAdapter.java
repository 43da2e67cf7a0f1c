package ui.gallery;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import image.ImageLoader;
import video.crop.cut.R;

/**
 * Grid adapter for media cells. When showCameraHeader is set, position 0 is a record tile and
 * positions 1 to n map to mediaList entries 0 to n-1. selectedPosition marks the one activated
 * cell. Clicks report the item to OnItemClickListener and then move the highlight.
 */
public class GalleryMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	public boolean showCameraHeader = false;
	public int selectedPosition = 0;

	public interface OnItemClickListener {
		void onItemClick(MediaItem mediaItem);
	}

	public List<MediaItem> mediaList;
	public OnItemClickListener listener;
	public ThreadPoolHolder imageLoader;

	public GalleryMediaAdapter(ThreadPoolHolder imageLoader, boolean enableRecording) {
		this.imageLoader = imageLoader;
		showCameraHeader = enableRecording;
	}

	@Override
	public int getItemCount() {
		// mediaList must be non-null; the header adds one row.
		return showCameraHeader ? (mediaList.size() + 1) : mediaList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 marks the header and 1 a media cell; both are created from the same layout.
		return (showCameraHeader && position == 0) ? 0 : 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
			R.layout.crop_item_gallery_media, parent, false);
		MediaViewHolder holder = new MediaViewHolder(view, imageLoader);
		view.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		boolean selected = (selectedPosition == position);

		MediaViewHolder mediaHolder = (MediaViewHolder)holder;
		MediaItem mediaItem = getMediaItem(position);
		// A null item here means the header, which shows the record icon centred without cropping.
		if (mediaItem == null) {
			mediaHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mediaHolder.thumbnail.setImageResource(R.mipmap.icon_record);
		} else {
			mediaHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// An existing file is loaded directly. Otherwise a gray placeholder shows until
			// ThreadPoolHolder delivers a thumbnail looked up by mediaType and id.
			if (mediaItem.path != null && new File(mediaItem.path).exists()) {
				String imgUrl = "file://" + mediaItem.path;
				ImageLoader loader = new ImageLoader();
				loader.load(mediaHolder.thumbnail.getContext(), imgUrl);
				loader.request.into(mediaHolder.thumbnail);
			} else {
				mediaHolder.thumbnail.setImageDrawable(new ColorDrawable(Color.GRAY));
				mediaHolder.imageLoader.loadThumbnail(mediaItem.mediaType, mediaItem.id,
					0, new MediaThumbCallback(mediaHolder, mediaItem));
			}

			// A duration of 0 hides the duration label.
			if (mediaItem.duration == 0) {
				mediaHolder.durationLayout.setVisibility(View.GONE);
			} else {
				mediaHolder.durationLayout.setVisibility(View.VISIBLE);
				// Milliseconds are rounded to whole seconds: 83500 ms gives 83.5, which rounds to
				// 84 and prints as 1:24.
				int seconds = Math.round(mediaItem.duration / 1000.0F);
				mediaHolder.durationView.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
			}
		}

		// Set on every bind so a recycled view drops a stale highlight.
		mediaHolder.itemView.setActivated(selected);
	}

	public MediaItem getMediaItem(int pos) {
		// Bounds use getItemCount, so the header position counts as valid and returns null below.
		if (pos < 0 || pos >= getItemCount()) {
			return null;
		}
		boolean showCameraItem = !(showCameraHeader && (pos == 0));
		if (!showCameraItem) {
			return null;
		}

		// With the header shown, position 3 maps to mediaList entry 2.
		if (showCameraHeader && pos != 0) {
			return mediaList.get(pos - 1);
		} else {
			return mediaList.get(pos);
		}
	}

	public void setMediaList(List<MediaItem> mediaList) {
		this.mediaList = mediaList;
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int curPos = ((RecyclerView.ViewHolder)v.getTag()).getAdapterPosition();

		if (listener != null) {
			Log.d("active", "onItemClick");
			// The header click passes null to the listener.
			listener.onItemClick(getMediaItem(curPos));// 回调点击事件
		}

		// Both old and new positions are rebound so one cell gains and the other loses the
		// activated state. The listener runs before selectedPosition changes.
		if (selectedPosition != curPos) {
			int lastPosition = selectedPosition;
			selectedPosition = curPos;
			notifyItemChanged(selectedPosition);
			notifyItemChanged(lastPosition);
		}
	}

}
