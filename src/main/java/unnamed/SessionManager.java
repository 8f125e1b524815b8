package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;

/**
 * Keeps the signed-in teacher in the local database when a screen saves its state, so a restarted
 * process finds the session again.
 */
public final class SessionManager {

    private static final SessionManager instance = new SessionManager();
    private boolean saved = false;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public synchronized boolean isSaved() {
        return saved;
    }

    /**
     * Does nothing while no teacher is signed in (id 0), so no login is loaded just to save it.
     */
    public synchronized void save() {
        ThreeMinuteClassroomForTeacherApplication app = ThreeMinuteClassroomForTeacherApplication.getInstance();
        if (app != null && app.getCurrentUserId() != 0) {
            TeacherDatabase.getInstance(app).saveTeacher(app.getTeacher());
            saved = true;
        }
    }
}
