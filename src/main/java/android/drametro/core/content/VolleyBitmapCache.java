/*
 * Gives Volley's ImageLoader a bitmap cache: one lazily created shared instance forwards every
 * lookup and store to a single MemoryCache, using the same string key Volley passes to both calls.
 */
package android.drametro.core.content;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

public class VolleyBitmapCache implements ImageLoader.ImageCache {
	private static VolleyBitmapCache sInstance;
	private MemoryCache mMemoryCache;

	public static VolleyBitmapCache getInstance() {
		if (sInstance == null) {
			sInstance = new VolleyBitmapCache();
		}
		return sInstance;
	}

	private VolleyBitmapCache() {
		mMemoryCache = new MemoryCache(1024 * 1024 * 16); // 16M
	}

	@Override
	public Bitmap getBitmap(String key) {
		return mMemoryCache.get(key);
	}

	@Override
	public void putBitmap(String url, Bitmap bm) {
		mMemoryCache.put(url, bm);
	}

}
