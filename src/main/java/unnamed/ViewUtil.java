package unnamed;

import android.app.Dialog;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

/**
 * Finishing touches on built views and dialogs.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /** Makes the links of HTML text set on the view clickable. */
    public static void setupTextView(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** A tap outside the dialog closes it. */
    public static void prepareDialog(Dialog dialog) {
        dialog.setCanceledOnTouchOutside(true);
    }

    /** Lays out and redraws a view tree whose content was changed. */
    public static void refresh(View view) {
        view.requestLayout();
        view.invalidate();
    }

    public static void applyStyle(View view) {
        refresh(view);
    }
}
