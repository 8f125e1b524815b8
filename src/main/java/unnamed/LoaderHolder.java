package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.io.File;

/**
 * The caches of ImageLoader: decoded bitmaps in memory, and downloaded files under the app's
 * cache directory, each file named by the MD5 of its URL.
 */
public final class LoaderHolder {

    /** Decoded bitmaps by source, up to an eighth of the heap. */
    public final BitmapCache cache = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 8));

    private final File dir;

    LoaderHolder(Context context) {
        dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
    }

    /** The disk cache file of a server URL; it may not exist yet. */
    File getFile(String url) {
        return new File(dir, StringUtils2.encrypt(url));
    }

    public static final class BitmapCache extends LruCache<String, Bitmap> {

        BitmapCache(int maxBytes) {
            super(maxBytes);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }

        public void clear() {
            evictAll();
        }
    }
}
