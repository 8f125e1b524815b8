package unnamed;

/**
 * Told when a row of a list is clicked.
 */
public interface ItemActionListener {
    void onItemClick(int position);
}
