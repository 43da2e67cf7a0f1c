/*
 * Binds each album to a row showing its cover, name and video count, and reports taps by index.
 * The activity supplies the list and the listener. Covers load through Glide from the first
 * video's path. The tapped index is read when the tap happens, not when the row was bound.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import album.Album;
import video.crop.cut.R;
import video.crop.cut.easyphotos.models.album.entity.Photo;

/**
 * The album list: cover, name and number of videos a row; a tap selects the album.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {

    public interface AlbumListener {
        void onAlbumSelected(int position);
    }

    public final Context context;
    /**
     * Kept as the caller's own list, not a copy, so later changes to it show only after a notify
     * call.
     */
    public final ArrayList<Album> items;
    public final AlbumListener listener;

    public AlbumAdapter(Context context, ArrayList<Album> items, AlbumListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_album_items_easy_photos, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Every album must hold at least one video, since its first one is the cover; MediaManager
        // only builds albums that hold videos.
        Album album = items.get(position);
        Photo cover = album.photos.get(0);
        Glide.with(context).load(cover.path).into((ImageView) holder.itemView.findViewById(R.id.iv_album_cover));
        ((TextView) holder.itemView.findViewById(R.id.tv_album_name)).setText(album.name);
        ((TextView) holder.itemView.findViewById(R.id.tv_album_photos_count)).setText(String.valueOf(album.photos.size()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current index, so inserts or removals after
                // binding don't shift it; while the row is being removed it is
                // RecyclerView.NO_POSITION, -1.
                listener.onAlbumSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
