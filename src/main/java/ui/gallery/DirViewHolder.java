/*
 * Holds the views of one folder row and fills them from a DirItem. The name is a string resource
 * for bucket type -1 and dirPath otherwise. The count is mediaCount. The thumbnail is loaded from
 * displayName through ImageLoader, or else fetched asynchronously through the shared
 * ThreadPoolHolder with a DirThumbCallback.
 */
package ui.gallery;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import image.ImageLoader;
import video.crop.cut.R;

public class DirViewHolder extends RecyclerView.ViewHolder {
	public ImageView thumbnail;
	public TextView nameView;
	public TextView countView;
	public ThreadPoolHolder imageLoader;

	public DirViewHolder(View itemView, ThreadPoolHolder imageLoader) {
		super(itemView);

		LinearLayout layout = itemView.findViewById(R.id.sort_video_layout);
		thumbnail = itemView.findViewById(R.id.thumb_image);
		nameView = itemView.findViewById(R.id.video_dir_name);
		countView = itemView.findViewById(R.id.video_file_count);

		this.imageLoader = imageLoader;
		// GalleryDirAdapter's click handler reads the holder back from this tag to get the adapter
		// position.
		itemView.setTag(this);
	}

	public void bindData(DirItem dirItem) {
		// A null item leaves the views showing whatever the previous bind put there.
		if (dirItem != null) {
			String dirName;
			// bucket type -1 stands for the "all media" entry
			if (dirItem.bucketType == -1) {
				dirName = nameView.getResources().getString(R.string.media);
			} else {
				dirName = dirItem.dirPath;
			}
			nameView.setText(dirName);
			countView.setText(String.valueOf(dirItem.mediaCount));

			if (dirItem.displayName != null) {
				// displayName is treated as a local file path and turned into a file URL.
				String imgUrl = "file://" + dirItem.displayName;
				ImageLoader loader = new ImageLoader();
				loader.load(thumbnail.getContext(), imgUrl);
				loader.request.into(thumbnail);
			} else {
				// The gray placeholder stays until the callback delivers a bitmap whose key
				// matches this folder.
				thumbnail.setImageDrawable(new ColorDrawable(Color.GRAY));
				imageLoader.loadThumbnail(dirItem.bucketId, dirItem.bucketType,
					dirItem.flag, new DirThumbCallback(DirViewHolder.this, dirItem));
			}
		}
	}
}
