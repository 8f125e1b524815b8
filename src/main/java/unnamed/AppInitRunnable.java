package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;

import java.io.File;

/**
 * Start-up work run off the main thread: opens the local database with the application context
 * (which starts the base-data preload) and creates the temp folder.
 */
public final class AppInitRunnable implements Runnable {

    final ThreeMinuteClassroomForTeacherApplication app;

    public AppInitRunnable(ThreeMinuteClassroomForTeacherApplication app) {
        this.app = app;
    }

    @Override
    public final void run() {
        TeacherDatabase.getInstance(app);
        new File(AppConstants.TEMP_DIR_PATH).mkdirs();
    }
}
