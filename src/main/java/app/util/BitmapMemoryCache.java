/*
 * Implements Volley's image cache on top of an LruCache whose limit and entry sizes are both
 * counted in kilobytes.
 */
package app.util;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapMemoryCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapMemoryCache() {
        // One eighth of the maximum heap, in KB. For example, 256 MB of heap gives 262144 KB / 8 =
        // 32768 KB.
        super((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    }

    @Override
    public int sizeOf(String key, Bitmap value) {
        // Row bytes times height, in KB. For example, a 1000×500 ARGB_8888 bitmap is 4000 × 500 /
        // 1024 = 1953 KB. Integer division means a bitmap under 1 KB counts as 0.
        return value.getRowBytes() * value.getHeight() / 1024;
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
