package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Click and touch listener of an option row: a click, or a tap on the row, runs the task.
 */
public abstract class CheckableTask implements View.OnClickListener, View.OnTouchListener {
    private float downX;
    private float downY;
    private long downTime;

    public CheckableTask() {
    }

    public abstract boolean execute();

    @Override
    public void onClick(View v) {
        execute();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap: the finger stayed within the touch slop and was lifted before a long press.
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop
                        && event.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()) {
                    return execute();
                }
                return false;
            default:
                return false;
        }
    }
}
