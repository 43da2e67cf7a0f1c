package ui.gallery;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import video.crop.cut.crop.media.WrapContentGridLayoutManager;

/**
 * Sets up the four-column media grid with spacing and a GalleryMediaAdapter, then links it to
 * MediaPresenter. mediaListener replaces the shown list. dirChangeListener switches to the
 * selected folder's media and moves the highlight. Item clicks go to mediaSelectListener.
 */
public class MediaPanel {

	public RecyclerView recyclerView;
	public GalleryMediaAdapter adapter;
	public MediaPresenter state;

	public MediaPanel(final RecyclerView recyclerView, final GalleryPopup popup,
		final MediaPresenter presenter, ThreadPoolHolder imageLoader, boolean enableRecording) {
		this.recyclerView = recyclerView;
		recyclerView.addItemDecoration(new GridSpacingDecoration());
		state = presenter;

		adapter = new GalleryMediaAdapter(imageLoader, enableRecording);
		recyclerView.setLayoutManager(new WrapContentGridLayoutManager(
			recyclerView.getContext(), 4, LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);
		// The grid starts with presenter.allMedia until a folder is chosen.
		adapter.setMediaList(presenter.allMedia);

		presenter.mediaListener = new MediaPresenter.MediaListener() {
			@Override
			public void onMediaUpdate(List<MediaItem> newMediaList) {
				adapter.setMediaList(newMediaList);
			}
		};

		// A folder picked in the popup switches the grid to that folder's videos.
		presenter.dirChangeListener = new MediaPresenter.OnDirChangeListener() {
			@Override
			public void onDirChanged() {
				// GalleryPopup stores selectedDir before firing this listener, so the read sees
				// the new folder.
				onDirSelected(state.selectedDir);
			}
		};

		adapter.listener = new GalleryMediaAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(MediaItem mediaItem) {
				// selectedMedia is written only while still null, so it keeps the first clicked
				// item. Later clicks reach only the listener.
				if (state.selectedMedia == null) {
					state.selectedMedia = mediaItem;
				}
				MediaPresenter.OnMediaSelectListener selectListener = state.mediaSelectListener;
				if (selectListener != null) {
					selectListener.onMediaSelected(mediaItem);
				}
			}
		};

		this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				GridLayoutManager gridLayoutManager =
					(GridLayoutManager)recyclerView.getLayoutManager();
				View view = gridLayoutManager
					.findViewByPosition(gridLayoutManager.findFirstCompletelyVisibleItemPosition());
				if (view != null) {
					gridLayoutManager.getPosition(view);
				}
			}
		});

		this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the RecyclerView handle every touch as usual.
				return false;
			}
		});

	}

	public void onDirSelected(DirItem dirItem) {
		// Bucket type -1 is the all-media entry. Other folders are looked up in dirMediaMap by
		// DirItem.
		if (dirItem.bucketType == -1) {
			adapter.setMediaList(state.allMedia);
			selectMediaPosition(state.allMedia);
		} else {
			adapter.setMediaList(state.dirMediaMap.get(dirItem));
			selectMediaPosition(state.dirMediaMap.get(dirItem));
		}
	}

	/**
	 * Selects the cell whose id matches the list's first item, after the record tile when it is
	 * shown. An empty list leaves the selection unchanged; no match sets it to -1.
	 */
	private void selectMediaPosition(List<MediaItem> list) {
		if (list.size() == 0) return;
		MediaItem firstItem = list.get(0);
		int position = -1;
		// A null first item searches for id -1.
		int firstId = firstItem == null ? -1 : firstItem.id;
		for (int index = 0; index < adapter.mediaList.size(); index++) {
			if (adapter.mediaList.get(index).id == firstId) {
				// With the header shown, a match at index 0 becomes position 1.
				position = adapter.showCameraHeader ? index + 1 : index;
				break;
			}
		}
		int lastPosition = adapter.selectedPosition;
		if (lastPosition != position) {
			adapter.selectedPosition = position;
			// Both positions are rebound so the highlight moves from the old cell to the new one.
			adapter.notifyItemChanged(position);
			adapter.notifyItemChanged(lastPosition);
		}
	}
}
