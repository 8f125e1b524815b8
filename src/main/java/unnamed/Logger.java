/*
 * Each method reads its flag on every call, so changing AppConstants takes effect on the next
 * message; d, e, logException and exception just forward to debug or error.
 */
package unnamed;

import android.util.Log;

/**
 * Static wrapper of android.util.Log. The tag is the simple name of the given class. Normal
 * output is printed only when AppConstants.normalLogEnabled is set, errors only when
 * AppConstants.errorLogEnabled is set.
 */
public final class Logger {

    private Logger() {
    }

    private static String tag(Class<?> clazz) {
        // A null class gets the fixed tag "Logger" instead of throwing.
        return clazz == null ? "Logger" : clazz.getSimpleName();
    }

    // android.util.Log rejects a null message
    private static String text(String msg) {
        return msg == null ? "" : msg;
    }

    public static void debug(Class<?> clazz, String msg) {
        if (AppConstants.normalLogEnabled) {
            Log.d(tag(clazz), text(msg));
        }
    }

    public static void d(Class<?> clazz, String msg) {
        debug(clazz, msg);
    }

    public static void info(Class<?> clazz, String msg) {
        if (AppConstants.normalLogEnabled) {
            Log.i(tag(clazz), text(msg));
        }
    }

    public static void log(Class<?> clazz, String msg) {
        if (AppConstants.normalLogEnabled) {
            // Logs at verbose level, below debug.
            Log.v(tag(clazz), text(msg));
        }
    }

    public static void warn(Class<?> clazz, String msg) {
        if (AppConstants.normalLogEnabled) {
            // Warnings use the normal flag, not the error flag.
            Log.w(tag(clazz), text(msg));
        }
    }

    public static void error(Class<?> clazz, String msg) {
        // Errors depend only on errorLogEnabled, so they can still print while normalLogEnabled is
        // off.
        if (AppConstants.errorLogEnabled) {
            Log.e(tag(clazz), text(msg));
        }
    }

    public static void e(Class<?> clazz, String msg) {
        error(clazz, msg);
    }

    public static void error(Class<?> clazz, String msg, Throwable t) {
        if (AppConstants.errorLogEnabled) {
            // Passing the throwable makes Log append its stack trace to the message.
            Log.e(tag(clazz), text(msg), t);
        }
    }

    public static void logException(Class<?> clazz, String msg, Throwable t) {
        error(clazz, msg, t);
    }

    public static void exception(Class<?> clazz, String msg, Throwable t) {
        error(clazz, msg, t);
    }
}
