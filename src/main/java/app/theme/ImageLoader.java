/*
 * Loads bitmaps for ImageViews on a pool of five threads, first from a file path and otherwise
 * from the assets of the app named in the constructor. Results are shown on the constructing
 * thread through a Handler. displayImage records the latest path wanted by each view, shows a
 * cached bitmap at once, or queues a BitmapLoadRunnable. That runnable checks isStale before and
 * after decoding, and BitmapDisplayRunnable checks again on the handler thread. A view reused for
 * another path is therefore not given an older image.
 */
package app.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    /**
     * Bound to the Looper of the thread that builds the loader, so that thread needs one, and
     * every display runnable runs there.
     */
    Handler handler = new Handler();
    MemoryCache cache = new MemoryCache();
    ExecutorService executor;
    Context context;
    Resources resources;
    PackageManager packageManager;
    /**
     * Weak keys let a discarded ImageView drop out of the map. The value is the path last
     * requested for that view.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public ImageLoader(Context context, String app) {
        new FileCache(context);
        executor = Executors.newFixedThreadPool(5);
        this.context = context;
        this.context.getAssets();
        this.packageManager = this.context.getPackageManager();
        try {
            // If the package is not found, resources stays null. decodeSource's asset fallback
            // then fails inside its try, and that try returns null.
            this.resources = this.packageManager.getResourcesForApplication(app);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    static Bitmap loadBitmap(ImageLoader imageLoader, String path) {
        return imageLoader.decodeSource(path);
    }

    /**
     * The bounds-only pass opens the file first, so a missing file fails there and returns null
     * without logging. Because scale stays 1, the real decode runs at full resolution.
     */
    private Bitmap decodeFile(File f) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
            int scale = 1;

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try (FileInputStream fis2 = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(fis2, null, o2);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A path that is not a readable image file is tried again as an asset path inside the other
     * app's resources. Any failure returns null. An OutOfMemoryError also empties the memory cache
     * to free space.
     */
    private Bitmap decodeSource(String path) {
        Bitmap bitmap = decodeFile(new File(path));
        if (bitmap != null) {
            return bitmap;
        }
        try (InputStream in = this.resources.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Throwable th) {
            th.printStackTrace();
            Log.d("main", "ex: " + th);
            if (th instanceof OutOfMemoryError) {
                this.cache.clear();
            }
            return null;
        }
    }

    private void queueLoad(String url, ImageView imageView) {
        executor.submit(new BitmapLoadRunnable(new ImageRequest(url, imageView)));
    }

    public void displayImage(String url, ImageView imageView) {
        // The map is written before anything else, so a load still pending for an earlier path on
        // this view will find itself stale.
        this.imageViews.put(imageView, url);
        Bitmap bitmap = this.cache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        queueLoad(url, imageView);
        // On a cache miss the view is cleared until the queued load posts its result.
        imageView.setImageResource(0);
    }

    /**
     * For example, a view asked for "a.png" and then "b.png": the request for "a.png" now counts
     * as stale and is neither decoded further nor displayed.
     */
    boolean isStale(ImageRequest r) {
        String current = this.imageViews.get(r.imageView);
        if (current == null || !current.equals(r.url)) {
            return true;
        }
        return false;
    }

    class BitmapDisplayRunnable implements Runnable {
        Bitmap bitmap;
        ImageRequest request;

        public BitmapDisplayRunnable(Bitmap b, ImageRequest r) {
            this.bitmap = b;
            this.request = r;
        }

        /**
         * Runs on the handler thread. A null bitmap clears the view instead of leaving an older
         * image.
         */
        public void run() {
            if (!isStale(this.request)) {
                if (this.bitmap != null) {
                    this.request.imageView.setImageBitmap(this.bitmap);
                } else {
                    this.request.imageView.setImageResource(0);
                }
            }
        }
    }

    class BitmapLoadRunnable implements Runnable {
        ImageRequest request;

        BitmapLoadRunnable(ImageRequest ir) {
            this.request = ir;
        }

        public void run() {
            try {
                if (!isStale(this.request)) {
                    Bitmap bitmap = loadBitmap(ImageLoader.this, this.request.url);
                    // The bitmap is cached under its path before the second check. A later
                    // displayImage for the same path can then reuse it even if this view has moved
                    // on.
                    cache.put(this.request.url, bitmap);
                    if (!isStale(this.request)) {
                        handler.post(new BitmapDisplayRunnable(bitmap, this.request));
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Holds a view together with the path it wanted when the load was queued.
     */
    private class ImageRequest {
        public ImageView imageView;
        public String url;

        public ImageRequest(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }
    }
}
