/*
 * Holds the picker's data and its listeners. attach records the cache folder and submits a task
 * that queries the matching videos and reads the saved folder. The task then posts to the main
 * thread, where the fields are swapped and showMedia notifies the popup and either the folder
 * listener or the grid. The task reads the sort and duration fields, so they need setting before
 * attach.
 */
package ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import options.DefaultOptions;

/**
 * State of the media picker: the device's videos, their folders and the selection. attach()
 * loads them from the MediaStore off the main thread and tells the popup and the grid.
 */
public class MediaPresenter {

	public interface PopupListener {
		void setDirs(List<DirItem> dirs, int totalCount);
	}

	public interface MediaListener {
		void onMediaUpdate(List<MediaItem> mediaList);
	}

	public interface OnDirChangeListener {
		void onDirChanged();
	}

	public interface OnMediaSelectListener {
		void onMediaSelected(MediaItem mediaItem);
	}

	public interface ChooseListener {
		void onChoose(MediaItem mediaItem);
	}

	public interface RecordListener {
		void onRecord();
	}

	public final Context context;
	public final ThreadPoolHolder threadPool;
	/**
	 * Carries the loaded results back to the main thread, where the lists are replaced.
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Replaced whole on the main thread and never filled in place, so readers see either the old
	 * lists or the new ones.
	 */
	public List<MediaItem> allMedia = new ArrayList<>();
	public List<DirItem> dirs = new ArrayList<>();
	public Map<DirItem, List<MediaItem>> dirMediaMap = new HashMap<>();
	public DirItem selectedDir;
	public MediaItem selectedMedia;
	/** False until the videos are loaded. */
	public boolean clickable;

	/** 0 lists the newest videos first, any other value the oldest first. */
	public int sortMode;
	/** Bounds of the listed videos' durations in milliseconds, both included. */
	public int minDuration;
	public int maxDuration;
	public String cacheDir;
	public Future<?> dirTask;

	public PopupListener popupListener;
	public MediaListener mediaListener;
	public OnDirChangeListener dirChangeListener;
	public OnMediaSelectListener mediaSelectListener;
	public ChooseListener chooseListener;
	public RecordListener recordListener;

	public MediaPresenter(Context context, DefaultOptions options) {
		// The application context outlives the activity, so the background query doesn't hold on
		// to the screen.
		this.context = context.getApplicationContext();
		threadPool = new ThreadPoolHolder(context);
		// A picked video goes to chooseListener, the record tile (null) to recordListener.
		mediaSelectListener = new OnMediaSelectListener() {
			@Override
			public void onMediaSelected(MediaItem mediaItem) {
				// Without the matching listener the tap is dropped.
				if (mediaItem == null) {
					if (recordListener != null) {
						recordListener.onRecord();
					}
				} else if (chooseListener != null) {
					chooseListener.onChoose(mediaItem);
				}
			}
		};
	}

	/**
	 * Starts loading the videos; the folder saved in cacheDir by SaveDirTask is selected again
	 * once they are there.
	 */
	public void attach(Activity activity) {
		cacheDir = activity.getCacheDir().getPath();
		// The cast needs the holder's executor to be an ExecutorService; the Future is kept in
		// dirTask.
		dirTask = ((ExecutorService) threadPool.executor).submit(new Runnable() {
			@Override
			public void run() {
				// Filled on the worker thread and handed over only through the posted runnable, so
				// the main thread never sees half-filled lists.
				final List<MediaItem> media = new ArrayList<>();
				final List<DirItem> dirList = new ArrayList<>();
				final Map<DirItem, List<MediaItem>> mediaMap = new HashMap<>();
				loadMedia(media, dirList, mediaMap);
				// Relies on cacheDir, which was set above before the task was submitted.
				final DirItem savedDir = readSavedDir();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						allMedia = media;
						dirs = dirList;
						dirMediaMap = mediaMap;
						showMedia(savedDir);
					}
				});
			}
		});
	}

	/**
	 * Fills media with the MediaStore's videos whose duration lies between minDuration and
	 * maxDuration, in sortMode's order; dirList gets the all-media entry (bucketType -1) and then
	 * one entry a folder, in the order their first video comes; mediaMap each folder's videos.
	 */
	public void loadMedia(List<MediaItem> media, List<DirItem> dirList, Map<DirItem, List<MediaItem>> mediaMap) {
		DirItem allDir = new DirItem();
		// bucketType -1 and an empty path mark the all-media entry. It is always at index 0, which
		// showMedia relies on.
		allDir.bucketType = -1;
		allDir.dirPath = "";
		dirList.add(allDir);

		String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION,
			MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.BUCKET_ID,
			MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
		String selection = MediaStore.Video.Media.DURATION + ">=? AND "
			+ MediaStore.Video.Media.DURATION + "<=?";
		// Example: minDuration 3000 and maxDuration 60000 keep videos of 3 to 60 seconds, both
		// ends included.
		String[] args = {String.valueOf(minDuration), String.valueOf(maxDuration)};
		String order = MediaStore.Video.Media.DATE_ADDED + (sortMode == 0 ? " DESC" : " ASC");
		Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
			projection, selection, args, order);
		if (cursor == null) {
			return;
		}
		// Folders are keyed by bucket id, so two folders that share a name stay apart.
		Map<Integer, DirItem> buckets = new HashMap<>();
		try {
			while (cursor.moveToNext()) {
				MediaItem item = new MediaItem();
				// Indices follow the projection: 0 id, 1 path, 2 title, 3 duration, 4 date added,
				// 5 bucket id, 6 bucket name.
				item.id = cursor.getInt(0);
				item.mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
				item.path = cursor.getString(1);
				item.title = cursor.getString(2);
				item.duration = cursor.getInt(3);
				item.dateAdded = cursor.getLong(4);
				media.add(item);

				int bucketId = cursor.getInt(5);
				DirItem dir = buckets.get(bucketId);
				if (dir == null) {
					dir = new DirItem();
					dir.bucketId = bucketId;
					// dirPath holds the bucket's display name here.
					dir.dirPath = cursor.getString(6);
					// The folder shows its first video as its picture.
					dir.displayName = item.path;
					buckets.put(bucketId, dir);
					dirList.add(dir);
					mediaMap.put(dir, new ArrayList<MediaItem>());
				}
				// Example: Camera, Download, Camera in that order give entries all, Camera and
				// Download, with counts 3, 2 and 1.
				dir.mediaCount++;
				mediaMap.get(dir).add(item);
			}
		} finally {
			cursor.close();
		}
		// When the cursor is null, the early return above leaves only allDir, with count 0 and no
		// picture.
		allDir.mediaCount = media.size();
		if (!media.isEmpty()) {
			// The first listed video, newest or oldest depending on sortMode, pictures the
			// all-media entry.
			allDir.displayName = media.get(0).path;
		}
	}

	/**
	 * The folder SaveDirTask last wrote, or null when there is none or it can't be read.
	 */
	public DirItem readSavedDir() {
		File dataFile = new File(cacheDir, "media_dir.dir");
		if (!dataFile.isFile()) {
			return null;
		}
		try {
			// Any failure, including a stored object of another type, is caught and gives null, so
			// a bad file just means no saved folder.
			return ((DirMediaPair) threadPool.read(new FileInputStream(dataFile))).dirItem;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Hands the loaded folders and videos on; a saved folder that still exists is selected.
	 */
	public void showMedia(DirItem savedDir) {
		// Taps are accepted from here on.
		clickable = true;
		if (popupListener != null) {
			popupListener.setDirs(dirs, allMedia.size());
		}
		// Matched with indexOf, so DirItem's equals decides. Index 0 is the all-media entry, so a
		// saved all-media choice falls through to the full list.
		int savedIndex = savedDir == null ? -1 : dirs.indexOf(savedDir);
		// Without a folder listener, the saved folder is ignored and the full list goes to the
		// grid.
		if (savedIndex > 0 && dirChangeListener != null) {
			selectedDir = dirs.get(savedIndex);
			dirChangeListener.onDirChanged();
		} else if (mediaListener != null) {
			// Each branch skips quietly when its listener is null.
			mediaListener.onMediaUpdate(allMedia);
		}
	}
}
