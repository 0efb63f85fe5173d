/*
 * Holds one app-wide Volley request queue, backed by a disk cache in a "volley" folder under the
 * app's cache directory, and an image loader that keeps bitmaps in memory by URL. The constructor
 * stores the context statically before building the queue, because getRequestQueue reads it.
 */
package app.resources2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import app.ui.HeaderImageLoader;

// Image und Request Cache
public class CacheManager {

	public static CacheManager instance;

	public static Context appContext;
	public RequestQueue requestQueue;
	public HeaderImageLoader imageLoader;

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			Context context = appContext.getApplicationContext();
			BasicNetwork network = new BasicNetwork(new HurlStack());
			File cacheDir = new File(context.getCacheDir(), "volley");
			RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network);
			// stops dispatchers that may still be running, then starts the cache dispatcher and one
			// network dispatcher per slot
			requestQueue.start();
			// The field is set only after start(), and the return below reads the field, so later
			// calls reuse this started queue.
			this.requestQueue = requestQueue;
		}
		return requestQueue;
	}

	public CacheManager(Context context) {
		appContext = context;
		requestQueue = getRequestQueue();
		imageLoader = new HeaderImageLoader(requestQueue,
				new ImageLoader.ImageCache() {
					// Each entry counts as one, so this keeps at most 20 bitmaps and evicts the
					// least recently used one when a 21st is added.
					public final LruCache<String, Bitmap> cache = new LruCache<>(20);

					@Override
					public Bitmap getBitmap(String url) {
						return cache.get(url);
					}

					@Override
					public void putBitmap(String url, Bitmap bitmap) {
						cache.put(url, bitmap);
					}
				});
	}

	/**
	 * Synchronized so racing first calls still create one instance; once it exists, the context
	 * argument is ignored.
	 */
	public static synchronized CacheManager getInstance(Context context) {
		if (instance == null)
			instance = new CacheManager(context);
		return instance;
	}


}
