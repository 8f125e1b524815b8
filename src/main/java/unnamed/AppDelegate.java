package unnamed;

/**
 * Return type of LosApp.getDelegate(); the app answers null, so it has no members.
 */
public interface AppDelegate {
}
