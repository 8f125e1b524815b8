package unnamed;

/**
 * Loads one page of a paged list.
 */
public interface DataLoader {
    void loadPage(int page);
}
