/*
 * Builds a sideways-scrolling row from a ListAdapter by rebuilding all children on each layout
 * pass. The scroll state is just firstPosition and firstLeft: drags shift firstLeft, setSelection
 * and setAdapter reset both, and onLayout lays items out from that point. It then fills gaps at
 * either end and records the first shown position for taps. Views from the previous layout go back
 * to the adapter as convertView for the same position, and the observer turns adapter changes into
 * a new layout.
 */
package com.daltevan.android.threeminuteclassforteacher.widget.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import java.util.LinkedList;

/**
 * A list whose items stand side by side and scroll sideways by dragging. Only the items that can
 * be seen are children, so child i shows the item at getFirstVisiblePosition() + i.
 */
public class HListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Position of the item to show first, and the x of its left edge (0 or less). */
    private int firstPosition;
    private int firstLeft;
    /** Position of the first child as laid out. */
    private int shownPosition;
    private final GestureDetector gestureDetector;

    /**
     * Both notifications only request a layout, and onLayout then reads the new count and rebuilds
     * the row.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report scrolls and taps for
                // this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so firstLeft drops and the
                // items move left. onLayout later turns a large negative offset into a higher
                // firstPosition.
                firstLeft -= (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // A tap in the padding or past the last item matches no child and is not
                    // handled.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        return performItemClick(shownPosition + i);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // The old adapter's children are removed so that onLayout does not offer them to the new
        // adapter as convertViews.
        removeAllViewsInLayout();
        firstPosition = 0;
        firstLeft = 0;
        requestLayout();
    }

    /** Scrolls the list so that it starts with the item at position. */
    public void setSelection(int position) {
        // A position past the end is clamped to the last item in onLayout, which then pushes the
        // row back so it ends at the right edge.
        firstPosition = Math.max(position, 0);
        firstLeft = 0;
        requestLayout();
    }

    public int getFirstVisiblePosition() {
        return shownPosition;
    }

    public int getLastVisiblePosition() {
        return shownPosition + getChildCount() - 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = gestureDetector.onTouchEvent(ev);
        // The detector sees every event, so drags that start on a clickable child still scroll.
        return super.dispatchTouchEvent(ev) || handled;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The views of the last layout are given back to the adapter for the same positions.
        SparseArray<View> oldViews = new SparseArray<View>();
        for (int i = 0; i < getChildCount(); i++) {
            // The keys are adapter positions based on shownPosition, so a view is offered back
            // only for the same item.
            oldViews.put(shownPosition + i, getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // With no items, or no width yet, the scroll state is reset and no children remain.
        if (count == 0 || width <= 0) {
            firstPosition = 0;
            firstLeft = 0;
            shownPosition = 0;
            return;
        }
        firstPosition = Math.min(firstPosition, count - 1);
        LinkedList<View> row = new LinkedList<View>();
        int right = firstLeft;
        int next = firstPosition;
        // Items are added until the running right edge reaches the width or the adapter runs out.
        // For example, width 300, firstLeft -40 and items 100 wide give four items, ending at 360.
        while (right < width && next < count) {
            View child = obtainChild(next++, oldViews);
            row.addLast(child);
            right += child.getMeasuredWidth();
        }
        // The last item stays at the right edge and the first at the left edge.
        if (right < width) {
            // If the items ran out first, the row shifts right by the gap. For example, three
            // items of 100 from firstLeft 0 in width 400 make firstLeft 100.
            firstLeft += width - right;
        }
        // The gap on the left is filled with earlier items, each moving firstLeft left by its own
        // width.
        while (firstLeft > 0 && firstPosition > 0) {
            View child = obtainChild(--firstPosition, oldViews);
            row.addFirst(child);
            firstLeft -= child.getMeasuredWidth();
        }
        // When no earlier items exist, the row starts at the left edge instead of floating right.
        firstLeft = Math.min(firstLeft, 0);
        // Items that have gone out at the left are dropped.
        while (row.size() > 1 && firstLeft + row.getFirst().getMeasuredWidth() <= 0) {
            firstLeft += row.removeFirst().getMeasuredWidth();
            firstPosition++;
        }
        // shownPosition has to match the first child added below, or taps and the next layout's
        // reuse map would point at the wrong items.
        shownPosition = firstPosition;
        int left = getPaddingLeft() + firstLeft;
        int top = getPaddingTop();
        for (View child : row) {
            // Passing true adds the child without requesting another layout in the middle of this
            // one.
            addViewInLayout(child, -1, child.getLayoutParams(), true);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        invalidate();
    }

    private View obtainChild(int position, SparseArray<View> oldViews) {
        View child = adapter.getView(position, oldViews.get(position), this);
        oldViews.remove(position);
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
            child.setLayoutParams(lp);
        }
        // An exact height is kept, MATCH_PARENT fills the inner height, and any other value may
        // use up to that height.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int heightSpec;
        if (lp.height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (lp.height == LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        }
        // Without a fixed width the child picks its own width, and that width decides how many
        // items fit.
        int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
        return child;
    }
}
