package unnamed;

/**
 * UI state handed from one screen to another.
 */
public final class AppState {

    /** 1 or 2: screen to forward to once when GrabDragonAndRecondAct resumes; 0 none */
    public static int intentFromFlag;

    /** notes added since the list was loaded */
    public static int newNoteCount;

    public static int explainSource;

    public static int explainEntryMode;

    public static int nextToActivity;

    public static int coursewareFromNewFlag;

    public static int refreshFlag;

    public static int savedPosition;

    public static int savedOffset;

    public static int currentIndex;

    private AppState() {
    }
}
