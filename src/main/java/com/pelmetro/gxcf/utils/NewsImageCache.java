/*
 * Process-wide in-memory bitmap cache keyed by the strings Volley's ImageLoader supplies. Size is
 * counted in bytes, and the least recently used entries are evicted first.
 */
package com.pelmetro.gxcf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

//图片内存缓存，最多占用八分之一的可用内存
public class NewsImageCache extends LruCache<String, Bitmap> implements
		ImageLoader.ImageCache {
	private static NewsImageCache instance;

	private NewsImageCache() {
		// maxMemory is in bytes, so a 256 MB heap gives a 32 MB limit.
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	/**
	 * synchronized stops two threads from each creating a cache on first use.
	 */
	public static synchronized NewsImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new NewsImageCache();
		}
		return instance;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Counting bytes matches the byte limit; the default size of 1 per entry would turn the
		// limit into an entry count.
		return value.getByteCount();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
