package unnamed;

import android.os.Environment;

/**
 * Folders, prefixes and log switches used across the app.
 */
public final class AppConstants {

    private static final String APP_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/ThreeMinuteClassroomTeacher/";

    /** Temporary files (zips before upload); ends with a separator. */
    public static final String TEMP_DIR_PATH = APP_DIR + "temp/";

    public static final String tempDir = TEMP_DIR_PATH;

    public static final String APK_DOWNLOAD_DIR = APP_DIR + "download/";

    // The server returns absolute picture URLs, so nothing is put in front of them.
    public static final String IMAGE_URL_PREFIX = "";

    public static final String IMAGE_URL_PREFIX_102 = "";

    public static final String IMAGE_URL_PREFIX_103 = "";

    public static final String ANSWER_PREFIX = "answer_";

    /** Set by the ACTION_OPEN_LOG_PRINT broadcast. */
    public static boolean normalLogEnabled = false;

    public static boolean errorLogEnabled = true;

    private AppConstants() {
    }
}
