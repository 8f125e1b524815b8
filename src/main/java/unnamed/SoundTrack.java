package unnamed;

/**
 * A sound that the play screens start and stop. State: 1 idle, 2 requested, 3 playing.
 */
public interface SoundTrack {

    /** Path of the sound file; the player is started with it. */
    String getId();

    int getState();

    void setState(int state);

    /** True for every state but 1. */
    boolean isPlaying();

    long getSoundDuration();
}
