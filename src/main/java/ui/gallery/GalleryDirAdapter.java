package ui.gallery;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import video.crop.cut.R;

/**
 * RecyclerView adapter for the folder list in GalleryPopup. dirList and totalCount are assigned
 * from outside before notifying. Each row is a DirViewHolder. Row clicks recover the holder from
 * the view tag, map its adapter position to a DirItem and pass that to OnDirSelectListener.
 */
public class GalleryDirAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	public interface OnDirSelectListener {
		void onDirClick(DirItem dirItem);
	}

	public List<DirItem> dirList;
	public int totalCount;

	public OnDirSelectListener listener;
	public ThreadPoolHolder imageLoader;

	public GalleryDirAdapter(ThreadPoolHolder imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows.
		return dirList != null ? dirList.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
			R.layout.crop_item_gallery_dir, null, false);
		DirViewHolder holder = new DirViewHolder(view, imageLoader);
		view.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		DirViewHolder dirViewHolder = (DirViewHolder)holder;
		DirItem dirItem = getDirItem(position);
		dirViewHolder.bindData(dirItem);
		// Row 0 replaces the count written by bindData with totalCount.
		if (position == 0) {
			dirViewHolder.countView.setText(String.valueOf(totalCount));
		}
	}

	public DirItem getDirItem(int pos) {
		// Out-of-range positions, such as -1 when the holder is no longer bound, yield null
		// instead of throwing. dirList must be non-null here.
		if (pos < 0 || pos >= dirList.size()) {
			return null;
		}
		return dirList.get(pos);
	}

	@Override
	public void onClick(View v) {
		// Relies on DirViewHolder storing itself as the view tag.
		int curPos = ((RecyclerView.ViewHolder)v.getTag()).getAdapterPosition();

		if (listener != null) {
			Log.d("active", "onItemClick");
			listener.onDirClick(getDirItem(curPos));
			Log.d("active", "onItemClick1");
		}
	}
}
