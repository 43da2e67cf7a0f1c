/*
 * Runnable that refreshes the popup's folder adapter when run, typically after being posted.
 */
package ui.gallery;

public class AdapterRefreshTask implements Runnable {
	public final GalleryPopup owner;
	public AdapterRefreshTask(GalleryPopup owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.dirAdapter.notifyDataSetChanged();
	}
}
