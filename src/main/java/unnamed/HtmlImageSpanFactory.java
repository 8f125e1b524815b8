package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltevan.android.common.context.LosApp;
import com.daltevan.android.threeminuteclassforteacher.R;

/**
 * The image getter of HtmlFormatter. A picture already in ImageLoader's memory cache is shown at
 * once. Otherwise the picture span gets a placeholder, the picture is loaded in the background,
 * and then the target TextView is laid out again, or the bound adapter redraws its rows (which
 * then find the picture in the cache). A picture that cannot be loaded shows the error image.
 */
public final class HtmlImageSpanFactory implements Html.ImageGetter {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final TextView target;
    private final int errorRes;
    private final Context context;
    private BaseAdapter adapter;

    private HtmlImageSpanFactory(TextView target, int errorRes) {
        this.target = target;
        this.errorRes = errorRes;
        this.context = target != null ? target.getContext() : LosApp.getInstance();
    }

    /**
     * target may be null: pictures then only reach the cache. The HTML source is not needed here;
     * HtmlFormatter reads it.
     */
    public static HtmlImageSpanFactory create(TextView target, String source, int errorRes) {
        return new HtmlImageSpanFactory(target, errorRes);
    }

    /** The offset of a plain prefix matters only to HtmlFormatter.format. */
    public static HtmlImageSpanFactory create(TextView target, String source, int errorRes, int offset) {
        return create(target, source, errorRes);
    }

    /** Rows of this adapter are redrawn when a picture arrives. */
    public HtmlImageSpanFactory bindAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public HtmlImageSpanFactory withAdapter(BaseAdapter adapter) { return bindAdapter(adapter); }

    public HtmlImageSpanFactory setAdapter(BaseAdapter adapter) { return bindAdapter(adapter); }

    @Override
    public Drawable getDrawable(final String source) {
        final ImageLoader loader = ImageLoader.getInstance(context);
        Bitmap bitmap = loader.getMemoryBitmap(source);
        if (bitmap != null) {
            return sized(new BitmapDrawable(context.getResources(), bitmap));
        }
        // Level 0 is the placeholder; the picture or the error image is added as level 1.
        final LevelListDrawable drawable = new LevelListDrawable();
        Drawable placeholder = sized(context.getResources().getDrawable(R.drawable.default_picture));
        // Bounds go first: selecting a level gives the child the container's bounds.
        drawable.setBounds(placeholder.getBounds());
        drawable.addLevel(0, 0, placeholder);
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = loader.loadBitmap(source, 0, 0);
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        Drawable shown = sized(loaded != null ? new BitmapDrawable(context.getResources(), loaded)
                                : context.getResources().getDrawable(errorRes));
                        drawable.setBounds(shown.getBounds());
                        drawable.addLevel(1, 1, shown);
                        drawable.setLevel(1);
                        // A failed picture is not retried through the adapter, or it would load forever.
                        if (loaded != null && adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else if (target != null) {
                            CharSequence text = target.getText();
                            target.setText(text, text instanceof Spannable ? TextView.BufferType.SPANNABLE
                                    : TextView.BufferType.NORMAL);
                        }
                    }
                });
            }
        });
        return drawable;
    }

    /** Bounds at the intrinsic size, narrowed to the target's width when wider. */
    private Drawable sized(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int max = target != null ? target.getWidth() - target.getPaddingLeft() - target.getPaddingRight() : 0;
        if (max > 0 && width > max) {
            height = height * max / width;
            width = max;
        }
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
