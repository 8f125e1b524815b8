package unnamed;

/**
 * Told when a MultiDirectionSlidingDrawer has opened.
 */
public interface OnDrawerOpenListener {

    void onDrawerOpened();
}
