/*
 * Applies a loaded folder thumbnail only when the load key matches its folder.
 */
package ui.gallery;

import android.graphics.Bitmap;

public class DirThumbCallback implements ThreadPoolHolder.BitmapCallback {
	public final DirViewHolder holder;
	public final DirItem dirItem;

	public DirThumbCallback(DirViewHolder holder, DirItem dirItem) {
		this.holder = holder;
		this.dirItem = dirItem;
	}

	@Override
	public void onBitmapLoaded(int key, Bitmap bitmap) {
		// The key packs bucketId above bucketType: bucketId 3, bucketType 1 gives 3<<16 | 1 =
		// 196609. Bitmaps for any other key are ignored.
		if (key == (dirItem.bucketId << 16 | dirItem.bucketType)) {
			holder.thumbnail.setImageBitmap(bitmap);
		}
	}
}
