package com.daltevan.android.threeminuteclassforteacher.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.OnDrawerCloseListener;
import unnamed.OnDrawerOpenListener;

/**
 * A drawer whose first child is its handle and whose second child is its content, laid out one
 * below the other. The content shows while the drawer is open; a tap on the handle opens or
 * closes it. Touches on the handle belong to the drawer (as in the platform SlidingDrawer), and
 * a disabled handle locks the drawer.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

    private View handle;
    private View content;
    private boolean opened;
    /** True while a touch that started on the handle goes on. */
    private boolean tracking;
    private final Rect handleFrame = new Rect();
    private OnDrawerOpenListener openListener;
    private OnDrawerCloseListener closeListener;

    public MultiDirectionSlidingDrawer(Context context) {
        this(context, null);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        handle = getChildAt(0);
        content = getChildAt(1);
        content.setVisibility(opened ? VISIBLE : GONE);
    }

    public View getHandle() {
        return handle;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        if (opened) {
            return;
        }
        opened = true;
        content.setVisibility(VISIBLE);
        if (openListener != null) {
            openListener.onDrawerOpened();
        }
    }

    public void close() {
        if (!opened) {
            return;
        }
        opened = false;
        content.setVisibility(GONE);
        if (closeListener != null) {
            closeListener.onDrawerClosed();
        }
    }

    private void toggle() {
        if (opened) {
            close();
        } else {
            open();
        }
    }

    /** Lets taps on the handle open and close the drawer again. */
    public void unlock() {
        handle.setEnabled(true);
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        openListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            tracking = handle.isEnabled() && isOnHandle(ev);
        }
        return tracking;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
            tracking = false;
            if (isOnHandle(ev)) {
                toggle();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            tracking = false;
            break;
        default:
            break;
        }
        return true;
    }

    private boolean isOnHandle(MotionEvent ev) {
        handle.getHitRect(handleFrame);
        return handleFrame.contains((int) ev.getX(), (int) ev.getY());
    }
}
