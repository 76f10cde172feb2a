/*
 * Keeps decoded bitmaps in memory under string ids. Every get, put and clear goes through one
 * synchronized map, so calls from different threads are serialized one at a time.
 */
package app.theme;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** ImageLoader's in-memory bitmaps by url. */
public class MemoryCache {
    /**
     * Nothing is ever evicted: entries stay until clear() is called, so memory use grows with
     * every distinct id stored.
     */
    private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    public Bitmap get(String id) {
        return cache.get(id);
    }

    public void put(String id, Bitmap bitmap) {
        cache.put(id, bitmap);
    }

    public void clear() {
        cache.clear();
    }
}
