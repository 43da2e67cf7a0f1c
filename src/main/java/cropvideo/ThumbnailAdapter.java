/*
 * Supplies a RecyclerView with a strip of bitmap thumbnails, one item per bitmap in the list. Each
 * item is an ImageView sized so that ten fit across the screen width minus the horizontal margins,
 * at a fixed height in dp. Callers fill the bitmaps list and notify the adapter. Calling release
 * recycles the bitmaps and empties the strip.
 */
package cropvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import video.crop.cut.R;

public class ThumbnailAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * The adapter recycles these bitmaps in release, so callers must not reuse them afterwards.
     */
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public int thumbHeight = 60; // Altura en DP

    public ThumbnailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        // Ten thumbnails span the width inside the margins. For example, 1080 pixels with a
        // 32-pixel margin gives (1080 - 64) / 10 = 101.
        int thumbWidth = (context.getResources().getDisplayMetrics().widthPixels - padding * 2) / 10;
        // Convertir DP a pixeles
        Context appContext = parent.getContext();
        float density = appContext.getResources().getDisplayMetrics().density;
        // For example, 60 dp at density 2.75 gives 165 + 0.5, which the int cast truncates to 165.
        int heightInPixels = (int) (thumbHeight * density + 0.5f); // + 0.5f para redondear

        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(thumbWidth, heightInPixels));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ThumbnailHolder(imageView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ThumbnailHolder) holder).thumbnail.setImageBitmap(bitmaps.get(position));
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    /**
     * Bitmaps already recycled are skipped. After the list is cleared, the notify makes the strip
     * show zero items.
     */
    public void release() {
        for (Bitmap bitmap : bitmaps) {
            if (!bitmap.isRecycled()) bitmap.recycle();
        }
        bitmaps.clear();
        notifyDataSetChanged();
    }

    public class ThumbnailHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes the ImageView it built.
            thumbnail = (ImageView) itemView;
        }
    }
}
