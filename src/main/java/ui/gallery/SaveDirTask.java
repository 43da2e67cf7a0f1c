package ui.gallery;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import files.FileUtils;

/**
 * Background task that stores the selected folder and its media list in media_dir.dir under the
 * presenter's cacheDir, written through state.threadPool.
 */
public class SaveDirTask extends AsyncTask<Void, Void, Void> {

	public final MediaPresenter state;

	public SaveDirTask(MediaPresenter presenter) {
		state = presenter;
	}

	@Override
	public Void doInBackground(Void... params) {
		// Without a cache directory nothing is deleted or written.
		if (state.cacheDir == null) return null;

		DirItem lastSelectedDir = state.selectedDir;

		File cacheDir = new File(state.cacheDir);
		File dataFile = new File(cacheDir, "media_dir.dir");
		int mode = FileUtils.mode;
		// Any old file or directory is removed first. When no real folder is selected (null or
		// bucket type -1), the file is simply left absent.
		if (dataFile.exists()) {
			if (dataFile.isDirectory()) {
				FileUtils.deleteDirectory(dataFile);
			} else {
				dataFile.delete();
			}
		}

		if (lastSelectedDir != null && lastSelectedDir.bucketType != -1) {
			List<MediaItem> mediaList = state.dirMediaMap.get(lastSelectedDir);
			DirMediaPair dirMediaPair = new DirMediaPair();
			dirMediaPair.dirItem = lastSelectedDir;
			dirMediaPair.mediaList = mediaList;

			try {
				OutputStream os = new FileOutputStream(dataFile);
				state.threadPool.write(os, dirMediaPair);
			} catch (Exception error) {
				error.printStackTrace();
			}
		}
		return null;
	}
}
