package ui.gallery;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import video.crop.cut.R;

/**
 * Builds a full-width PopupWindow listing folders below an anchor view and wires it to
 * MediaPresenter. Anchor clicks toggle it while presenter.clickable is set.
 * presenter.popupListener pushes new folder lists and the total count into the adapter. A folder
 * click closes the popup, stores the folder as presenter.selectedDir and fires dirChangeListener.
 */
public class GalleryPopup {

	public GalleryDirAdapter dirAdapter;
	public PopupWindow popupWindow;
	public View anchorView;
	public boolean showing;

	public GalleryPopup(
		Context context, final View anchorView, ThreadPoolHolder imageLoader,
		final MediaPresenter presenter) {
		this.anchorView = anchorView;

		final View popupContentView = View.inflate(context, R.layout.crop_container_gallery_dir, null);
		RecyclerView listView = (RecyclerView)popupContentView;
		dirAdapter = new GalleryDirAdapter(imageLoader);
		listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		listView.setAdapter(dirAdapter);

		// The initial list comes from presenter.dirs; totalCount stays 0 until setDirs runs.
		dirAdapter.dirList = presenter.dirs;
		dirAdapter.notifyDataSetChanged();

		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(
			new ColorDrawable(context.getResources().getColor(R.color.bg_color)));
		popupWindow.setOutsideTouchable(true);

		anchorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (presenter.clickable) {
					toggle();
				}
			}
		});

		presenter.popupListener = new MediaPresenter.PopupListener() {
			@Override
			public void setDirs(List<DirItem> dirs, int totalCount) {
				dirAdapter.dirList = dirs;
				dirAdapter.totalCount = totalCount;
				dirAdapter.notifyDataSetChanged();
				// A second refresh is queued on the anchor's thread and runs after the current one
				// finishes.
				anchorView.post(new AdapterRefreshTask(GalleryPopup.this));
			}
		};

		dirAdapter.listener = new GalleryDirAdapter.OnDirSelectListener() {
			@Override
			public void onDirClick(DirItem dirItem) {
				toggle();
				// A null item with nothing selected changes nothing. Otherwise the folder is
				// stored and the listener fires, even when the same folder is picked again.
				if (dirItem != null || presenter.selectedDir != null) {
					presenter.selectedDir = dirItem;
					MediaPresenter.OnDirChangeListener dirChangeListener = presenter.dirChangeListener;
					if (dirChangeListener != null) {
						dirChangeListener.onDirChanged();
					}
				}
			}
		};
	}

	public void toggle() {
		// The window itself tells whether it shows, since a touch outside it also closes it.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// Below API 24 the window drops down from the anchor. From 24 it is placed from the
			// anchor's screen position: top 200, height 48 puts the popup at y 248.
			if (Build.VERSION.SDK_INT < 24) {
				popupWindow.showAsDropDown(anchorView);
			} else {
				int[] location = new int[2];
				anchorView.getLocationOnScreen(location);
				int y = location[1];
				popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, y + anchorView.getHeight());
			}
		}
		// Recomputed from the window so the anchor's activated state matches what is really shown.
		showing = popupWindow.isShowing();
		anchorView.setActivated(showing);
	}
}
