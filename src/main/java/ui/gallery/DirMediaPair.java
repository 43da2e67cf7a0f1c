/*
 * Serializable pairing of one folder with its media list.
 */
package ui.gallery;

import java.util.List;

public class DirMediaPair implements java.io.Serializable {
	public DirItem dirItem;
	public List<MediaItem> mediaList;
}
