package unnamed;

/**
 * Told which action the hosting screen was opened for.
 */
public interface KnowledgeCallback {
    void onIntentFromFlag(int actionType);
}
