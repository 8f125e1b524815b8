package unnamed;

/**
 * Told when a MultiDirectionSlidingDrawer has closed.
 */
public interface OnDrawerCloseListener {

    void onDrawerClosed();
}
