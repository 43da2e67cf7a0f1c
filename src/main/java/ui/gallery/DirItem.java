/*
 * Serializable description of one media folder; equality compares dirPath alone and ignores every
 * other field.
 */
package ui.gallery;

public class DirItem implements java.io.Serializable {
	public int bucketId;
	public int flag;
	public int bucketType;

	public String dirPath;
	public String displayName;
	public int mediaCount;

	@Override
	public boolean equals(Object other) {
		if (other instanceof DirItem) {
			DirItem dirItem = (DirItem)other;
			return dirPath.equals(dirItem.dirPath);
		}
		return false;
	}
}
