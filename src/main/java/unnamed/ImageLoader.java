package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.daltevan.android.common.http.HttpUtil;
import com.daltevan.android.threeminuteclassforteacher.R;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures into ImageViews in the background. A source is a server path or http(s) URL
 * (downloaded once into the disk cache), a "file:" URL or a local path. The view shows the loading
 * image meanwhile and the failure image when the picture cannot be had. Display mode 2 crops the
 * picture to a circle (head portraits); any other mode shows it as it is.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    /** Memory and disk cache. */
    public LoaderHolder holder;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Display mode per view, and the source each view waits for (a reused view drops older results). */
    private final Map<ImageView, Integer> modes = new WeakHashMap<ImageView, Integer>();
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
    /** Pictures are decoded no bigger than the screen unless a size is asked for. */
    private final int screenWidth;
    private final int screenHeight;

    private ImageLoader(Context context) {
        holder = new LoaderHolder(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new ImageLoader(app != null ? app : context);
        }
        return instance;
    }

    public void setLoadType(ImageView view, int mode) {
        modes.put(view, mode);
    }

    public void setDisplayMode(ImageView view, int mode) { setLoadType(view, mode); }

    public void setImageMode(ImageView view, int mode) { setLoadType(view, mode); }

    public void setImageType(ImageView view, int mode) { setLoadType(view, mode); }

    public void setLoadingMode(ImageView view, int mode) { setLoadType(view, mode); }

    public void setShape(ImageView view, int mode) { setLoadType(view, mode); }

    public void displayImage(ImageView view, String url, int loadingRes, int failRes) {
        show(view, url, 0, 0, resource(view, loadingRes), resource(view, failRes));
    }

    public void display(ImageView view, String url, int loadingRes, int failRes) { displayImage(view, url, loadingRes, failRes); }

    public void displayWithPlaceholders(ImageView view, String url, int loadingRes, int failRes) { displayImage(view, url, loadingRes, failRes); }

    public void displayImageWithDefaults(ImageView view, String url, int loadingRes, int failRes) { displayImage(view, url, loadingRes, failRes); }

    public void load(ImageView view, String url, int loadingRes, int failRes) { displayImage(view, url, loadingRes, failRes); }

    /** With the default loading and failure pictures. */
    public void displayImage(ImageView view, String url) {
        displayImage(view, url, R.drawable.default_picture, R.drawable.load_fail_icon);
    }

    public void display(ImageView view, String url) { displayImage(view, url); }

    public void loadImage(ImageView view, String url) { displayImage(view, url); }

    /** Decoded to about width x height (0 means the screen size), with bitmaps as placeholders. */
    public void loadImage(ImageView view, String url, int width, int height, Bitmap loading, Bitmap failed) {
        show(view, url, width, height, drawable(view, loading), drawable(view, failed));
    }

    public void displayImageSized(ImageView view, String url, int width, int height, Bitmap loading, Bitmap failed) {
        loadImage(view, url, width, height, loading, failed);
    }

    public Bitmap getResourceImage(ImageView view, int resId) {
        String key = "res:" + resId;
        Bitmap bitmap = holder.cache.get(key);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(view.getResources(), resId);
            if (bitmap != null) {
                holder.cache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    public Bitmap loadPlaceholder(ImageView view, int resId) { return getResourceImage(view, resId); }

    /** The bitmap of a source if it is in the memory cache, else null. */
    public Bitmap getMemoryBitmap(String path) {
        return path == null ? null : holder.cache.get(UrlUtil.toFilePath(path));
    }

    /** A local file, or the downloaded copy of a server picture, decoded; null if there is none. */
    public Bitmap getDiskBitmap(String path) {
        if (path == null) {
            return null;
        }
        path = UrlUtil.toFilePath(path);
        File file = localFile(path);
        if (file == null) {
            file = holder.getFile(path);
        }
        return file.exists() ? decode(file, screenWidth, screenHeight) : null;
    }

    void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Memory cache, then the local or disk cache file, then a download. Runs off the main thread.
     * Returns null when the picture cannot be had.
     */
    Bitmap loadBitmap(String url, int width, int height) {
        String path = UrlUtil.toFilePath(url);
        String key = width > 0 ? path + "#" + width + "x" + height : path;
        Bitmap bitmap = holder.cache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        File file = localFile(path);
        if (file == null) {
            file = holder.getFile(path);
            if (!file.exists() && !download(path, file)) {
                return null;
            }
        }
        bitmap = decode(file, width > 0 ? width : screenWidth, height > 0 ? height : screenHeight);
        if (bitmap != null) {
            holder.cache.put(key, bitmap);
        }
        return bitmap;
    }

    private void show(final ImageView view, String url, final int width, final int height,
            Drawable loading, final Drawable failed) {
        if (url == null || url.trim().length() == 0) {
            pending.remove(view);
            view.setImageDrawable(failed);
            return;
        }
        final String path = UrlUtil.toFilePath(url);
        pending.put(view, path);
        Bitmap bitmap = holder.cache.get(width > 0 ? path + "#" + width + "x" + height : path);
        if (bitmap != null) {
            pending.remove(view);
            setBitmap(view, bitmap);
            return;
        }
        view.setImageDrawable(loading);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = loadBitmap(path, width, height);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view was given another source meanwhile.
                        if (!path.equals(pending.get(view))) {
                            return;
                        }
                        pending.remove(view);
                        if (loaded != null) {
                            setBitmap(view, loaded);
                        } else {
                            view.setImageDrawable(failed);
                        }
                    }
                });
            }
        });
    }

    private void setBitmap(ImageView view, Bitmap bitmap) {
        Integer mode = modes.get(view);
        view.setImageBitmap(mode != null && mode == 2 ? toRound(bitmap) : bitmap);
    }

    /** The file of a "file:" URL or of a path that exists here; null for a server picture. */
    private static File localFile(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return null;
        }
        File file = new File(path);
        return file.isAbsolute() && file.exists() ? file : null;
    }

    /** Downloads to a temporary file first, so a half-written file never counts as cached. */
    private static boolean download(String url, File target) {
        File temp = new File(target.getPath() + "." + Thread.currentThread().getId() + ".tmp");
        final boolean[] failed = new boolean[1];
        HttpUtil.downloadFile(url, temp, new DownloadCallback() {
            @Override
            public void onDownloadProgress(int percent) {
            }

            @Override
            public void onDownloadFailed() {
                failed[0] = true;
            }
        });
        if (failed[0] || !temp.renameTo(target)) {
            temp.delete();
            return target.exists();
        }
        return true;
    }

    /** Decoded with the largest power-of-two reduction that keeps it at least width x height. */
    private static Bitmap decode(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /** The centre square of the bitmap cut to a circle. */
    private static Bitmap toRound(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, paint);
        return output;
    }

    private static Drawable resource(ImageView view, int resId) {
        return resId == 0 ? null : view.getResources().getDrawable(resId);
    }

    private static Drawable drawable(ImageView view, Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap);
    }
}
