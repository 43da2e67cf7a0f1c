/*
 * Holds a Glide request built by load. request stays null until load is called, and each call
 * replaces it.
 */
package image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Glide request for one image; the caller puts it into a view with request.into(view).
 */
public class ImageLoader {
    public RequestBuilder<Drawable> request;

    public void load(Context context, String url) {
        request = Glide.with(context).load(url);
    }
}
