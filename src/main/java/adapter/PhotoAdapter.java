/*
 * Shows one picture per video in a grid and reports taps by index. Rows are inflated from the
 * public layout field, which a subclass may replace, so the same binding also serves the selected
 * strip. Every such layout must contain iv_photo.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import video.crop.cut.R;
import video.crop.cut.easyphotos.models.album.entity.Photo;

/**
 * The video grid; a tap selects the video.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {

    public interface PhotoListener {
        void onPhotoSelected(int position);
    }

    public final Context context;
    public final ArrayList<Photo> items;
    public final PhotoListener listener;
    /**
     * Read in each onCreateViewHolder, so it must be set before the RecyclerView first asks for
     * rows.
     */
    public int layout = R.layout.item_rv_photos_easy_photos;

    public PhotoAdapter(Context context, ArrayList<Photo> items, PhotoListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Glide loads the thumbnail from the video's file path. The tapped index is read at click
        // time, so it stays right after the list changes.
        Glide.with(context).load(items.get(position).path).into((ImageView) holder.itemView.findViewById(R.id.iv_photo));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoSelected(holder.getAdapterPosition());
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
