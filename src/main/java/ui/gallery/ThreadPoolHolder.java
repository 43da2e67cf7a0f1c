/*
 * Runs MediaStore video thumbnail lookups on a small background pool and delivers each bitmap on
 * the main thread, and turns objects into stream bytes and back with Java serialization.
 * loadThumbnail packs group and videoId into one int key that travels to the callback, so a caller
 * can tell which item a late bitmap belongs to. The pool, the main-thread handler and the
 * application context are shared by every call.
 */
package ui.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background threads of the picker: thumbnails, and the saved folder's file format.
 */
public class ThreadPoolHolder {

	public interface BitmapCallback {
		void onBitmapLoaded(int key, Bitmap bitmap);
	}

	public final Context context;
	public final Executor executor;
	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ThreadPoolHolder(Context context) {
		// Only the application context is kept, so a holder outliving a screen does not hold on to
		// that screen.
		this.context = context.getApplicationContext();
		// Two threads at most; extra work waits in an unbounded queue, and with the core timeout
		// even idle core threads end after 30 seconds.
		ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());
		pool.allowCoreThreadTimeOut(true);
		executor = pool;
	}

	/**
	 * Loads the MediaStore thumbnail of video videoId off the main thread and hands it, keyed
	 * group << 16 | videoId, to the callback on the main thread; the bitmap is null when there is
	 * none.
	 */
	public void loadThumbnail(final int group, final int videoId, int flag, final BitmapCallback callback) {
		// Example: group 3 and videoId 5 give 3 << 16 | 5 = 196613; keys stay distinct only while
		// videoId is below 65536.
		final int key = group << 16 | videoId;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), videoId,
						MediaStore.Video.Thumbnails.MINI_KIND, null);
				} catch (Exception e) {
					// A failure leaves bitmap null, and the callback still runs with it.
					e.printStackTrace();
				}
				final Bitmap thumbnail = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onBitmapLoaded(key, thumbnail);
					}
				});
			}
		});
	}

	/**
	 * Writes value to os and closes it.
	 */
	public void write(OutputStream os, Object value) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(os);
		try {
			out.writeObject(value);
		} finally {
			// Closing the object stream also closes os.
			out.close();
		}
	}

	/**
	 * Reads back what write stored, and closes is.
	 */
	public Object read(InputStream is) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(is);
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
