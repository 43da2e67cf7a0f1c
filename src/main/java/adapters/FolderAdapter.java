/*
 * Feeds a ListView with one row per folder name. names sets the order, and counts gives each row's
 * number, looked up by the name itself. Both fields are set from outside before the list is shown.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import video.crop.cut.R;

/**
 * One row a video folder: its name and how many videos it holds.
 */
public class FolderAdapter extends BaseAdapter {
    public List<String> names;
    public Map<String, Integer> counts;

    @Override
    public int getCount() {
        // No names yet means an empty list, not an error.
        return names == null ? 0 : names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one and inflates only when it doesn't, so
        // scrolling makes no new rows.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_folder, parent, false);
        String name = getItem(position);
        ((TextView) row.findViewById(R.id.tv_folder_name)).setText(name);
        ((TextView) row.findViewById(R.id.tv_folder_count)).setText(String.valueOf(counts.get(name)));
        return row;
    }
}
