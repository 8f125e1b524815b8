package unnamed;

/**
 * Told by the sound service when its player fails.
 */
public interface ErrorCallback {
    void onError();
}
