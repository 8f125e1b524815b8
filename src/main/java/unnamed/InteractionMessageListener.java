package unnamed;

/**
 * Told when the play button of a sound in a list is clicked.
 */
public interface InteractionMessageListener {
    void onSoundPlayClick(SoundTrack track);
}
