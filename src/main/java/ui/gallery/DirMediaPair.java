package ui.gallery;

import java.util.List;

/**
 * A folder and its media, written together by SaveDirTask.
 */
public class DirMediaPair {
	public DirItem dirItem;
	public List<MediaItem> mediaList;
}
