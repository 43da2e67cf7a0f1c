/*
 * Opens the video list for a tapped folder. The adapter's item at that position is passed as the
 * album extra. folderList serves both as the launching context and as the owner of the adapter.
 */
package folders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import video.crop.cut.gallery.FolderList;
import video.crop.cut.gallery.Videowise;

/**
 * A tapped folder opens its videos.
 */
public class FolderClickListener implements AdapterView.OnItemClickListener {
    public final FolderList folderList;

    public FolderClickListener(FolderList folderList) {
        this.folderList = folderList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        folderList.startActivity(new Intent(folderList, Videowise.class)
                .putExtra("album", folderList.folderAdapter.getItem(position)));
    }
}
