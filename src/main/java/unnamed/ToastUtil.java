/*
 * Wraps Toast.makeText so a caller shows a message in one call. The text overloads always use the
 * short duration; the resource overload takes the duration from the caller.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages with Toast. The show* names are aliases of show.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    /** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1) */
    public static void show(Context context, int resId, int duration) {
        // resId must name a string resource; the duration is passed through to Toast unchecked.
        Toast.makeText(context, resId, duration).show();
    }

    /**
     * Every String alias below lands here, so all of them show for the short duration.
     */
    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showTextToast(Context context, String text) {
        show(context, text);
    }

    public static void showMessage(Context context, String text) {
        show(context, text);
    }
}
