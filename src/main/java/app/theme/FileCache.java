/*
 * On construction, makes sure an image-cache folder exists under the app's cache directory, so
 * later users of cacheDir can write into it directly.
 */
package app.theme;

import android.content.Context;

import java.io.File;

/** ImageLoader's folder under the app's cache dir. */
public class FileCache {
    File cacheDir;

    public FileCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "ImageLoader");
        cacheDir.mkdirs();
    }
}
