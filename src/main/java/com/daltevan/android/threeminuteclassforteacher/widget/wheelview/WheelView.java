/*
 * Draws strings from an ArrayWheelAdapter in a column around a two-line frame, with currentItem in
 * the middle row. A drag adds to scrollingOffset, which shifts the drawn text. Once the offset
 * passes half a row, the current item changes and the offset drops by the rows moved; releasing
 * resets it. setCurrentItem is the one place that changes the item and notifies listeners. The
 * cyclic flag decides whether indices wrap round or stop at the ends.
 */
package com.daltevan.android.threeminuteclassforteacher.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArrayWheelAdapter;
import unnamed.WheelChangedListener;

/**
 * A vertical wheel picker: the current item sits in the middle between two lines, its neighbours
 * above and below, and dragging turns the wheel item by item. A cyclic wheel goes on from its
 * last item to its first.
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    /**
     * This value also sets the measured height and, through getItemHeight, the row height used
     * when drawing and dragging.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    /**
     * Listeners are called in the order they were added, and only when the item actually changes.
     */
    private final List<WheelChangedListener> changingListeners = new ArrayList<WheelChangedListener>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /** How far the items are dragged from their places, in pixels. */
    private float scrollingOffset;
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        linePaint.setColor(Color.GRAY);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(WheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes index the current item (wrapped round on a cyclic wheel) and tells the listeners. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // The double modulo also wraps negative values: with 10 items, -1 becomes 9 and 12
            // becomes 2.
            index = (index % count + count) % count;
        } else if (index < 0 || index >= count) {
            // An out-of-range index on a non-cyclic wheel is ignored and leaves the item
            // unchanged.
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (WheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The row height is the inner height split into visibleItems rows, at least 1 pixel so the
        // division in onTouchEvent is never by zero. For example, 250 pixels and 5 items give 50.
        return Math.max(height / Math.max(visibleItems, 1), 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Measuring gives each row 1.6 times the text's line height. Drawing uses the real row
        // height from getItemHeight instead.
        int itemHeight = (int) ((metrics.descent - metrics.ascent) * 1.6f);
        float textWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            String text = adapter.getItem(i);
            if (text != null) {
                textWidth = Math.max(textWidth, textPaint.measureText(text));
            }
        }
        if (adapter != null && adapter.getMaximumLength() > 0) {
            // Room is reserved for getMaximumLength digit widths, even when every item is shorter.
            textWidth = Math.max(textWidth, adapter.getMaximumLength() * textPaint.measureText("0"));
        }
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // This is the offset from a row's centre to the text baseline, so each string sits centred
        // on its row.
        float baseline = -(metrics.ascent + metrics.descent) / 2f;
        // One extra row is drawn on each side so items sliding in during a drag already show. For
        // example, 5 visible items give i from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Only the middle item at rest is black; during a drag every item is grey.
            textPaint.setColor(i == 0 && scrollingOffset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(text, centerX, centerY + i * itemHeight + scrollingOffset + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastTouchY = event.getY();
            // Parents are asked not to take over this gesture, so a scrolling container cannot
            // steal the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            scrollingOffset += event.getY() - lastTouchY;
            lastTouchY = event.getY();
            // Each whole item dragged past the middle moves the current item by one.
            int itemHeight = getItemHeight();
            // Dragging down, which makes the offset positive, moves to earlier items. With rows of
            // 50, an offset of 30 rounds to one step: the item goes from 4 to 3 and the offset
            // becomes -20, so the text does not jump.
            int steps = Math.round(scrollingOffset / itemHeight);
            if (steps != 0) {
                int target = currentItem - steps;
                if (!cyclic) {
                    // A non-cyclic target is clamped at the ends, so a drag beyond the first or
                    // last item takes no step.
                    target = Math.max(0, Math.min(target, getItemsCount() - 1));
                }
                // Only the steps actually taken are subtracted, worked out from currentItem before
                // setCurrentItem changes it.
                scrollingOffset -= (currentItem - target) * itemHeight;
                setCurrentItem(target);
                if (!cyclic) {
                    // On a non-cyclic wheel the leftover offset stays within half a row, so
                    // dragging past an end cannot pull the text far out of place.
                    scrollingOffset = Math.max(-itemHeight / 2f, Math.min(scrollingOffset, itemHeight / 2f));
                }
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The wheel settles with the current item in the middle.
            scrollingOffset = 0;
            invalidate();
            break;
        default:
            break;
        }
        return true;
    }
}
