/*
 * Serializable record of one media file. Equality uses id alone, so items with the same id but
 * different paths compare equal.
 */
package ui.gallery;

public class MediaItem implements java.io.Serializable {
	public int id;
	public int mediaType;
	public String thumbnailPath;
	public String title;
	public String path;
	public int duration;
	public long dateAdded;

	@Override
	public boolean equals(Object other) {
		if (other instanceof MediaItem) {
			MediaItem mediaItem = (MediaItem)other;
			return id == mediaItem.id;
		}
		return false;
	}
}
