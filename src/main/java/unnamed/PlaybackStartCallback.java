package unnamed;

/**
 * Told by the sound service when the prepared player starts.
 */
public interface PlaybackStartCallback {
    void onPlaybackStart();
}
