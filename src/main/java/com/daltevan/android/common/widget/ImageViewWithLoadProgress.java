package com.daltevan.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that turns a progress arc over its picture while the ImageLoader fetches it. The
 * loader puts its loading picture into the empty view as a drawable, and later the fetched
 * picture as a bitmap or its failure picture as a drawable: so the arc turns from the first
 * drawable set on an empty view until the next picture comes.
 */
public class ImageViewWithLoadProgress extends ImageView {

    private static final long FRAME_DELAY = 50L;

    private boolean loading;
    private int angle;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public ImageViewWithLoadProgress(Context context) {
        this(context, null);
    }

    public ImageViewWithLoadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(0xff3399ff);
        arcPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        boolean empty = getDrawable() == null;
        super.setImageDrawable(drawable);
        setLoading(empty && drawable != null);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        setLoading(false);
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loading) {
            return;
        }
        float size = Math.min(getWidth(), getHeight()) / 4f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcBounds.set(cx - size, cy - size, cx + size, cy + size);
        canvas.drawArc(arcBounds, angle, 270, false, arcPaint);
        angle = (angle + 30) % 360;
        postInvalidateDelayed(FRAME_DELAY);
    }
}
