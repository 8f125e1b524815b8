package unnamed;

/**
 * Items of a WheelView taken from an array; each item is shown as its toString().
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    /** Length of the widest item in characters; 0 when the wheel should measure the items. */
    private final int maxLength;

    public ArrayWheelAdapter(T[] items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItem(int index) {
        if (index < 0 || index >= items.length || items[index] == null) {
            return null;
        }
        return items[index].toString();
    }

    public int getMaximumLength() {
        return maxLength;
    }
}
