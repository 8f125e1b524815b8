/*
 * Applies the type filter picked from a list dialog on ManualSearchAct. It restores the type
 * label's colour and removes its drawables. It then shows the chosen label, sets
 * activity.typeFilter and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.ManualSearchAct;

import java.util.Map;

public final class FilterOptionClickListener implements DialogInterface.OnClickListener {

    final String[] options;
    final Map labels;
    final Object[] values;
    final ManualSearchAct activity;

    public FilterOptionClickListener(final ManualSearchAct activity, final String[] options, final Map labels, final Object[] values) {
        this.activity = activity;
        this.options = options;
        this.labels = labels;
        this.values = values;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // options holds the displayed strings and is indexed by the clicked position.
        String typeName = options[which];
        ManualSearchAct.getTypeText(activity).setTextColor(activity.getResources().getColor(R.color.gray_333333));
        ManualSearchAct.getTypeText(activity).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The "no restriction" choice is recognised by its text, not its position, and stores -1
        // as the filter.
        if (activity.getString(R.string.no_restriction).equals(typeName)) {
            ManualSearchAct.getTypeText(activity).setText(typeName);
            activity.typeFilter = -1;
            dialog.dismiss();
        } else {
            // The first option is "no restriction", so values are shifted by one
            ManualSearchAct.getTypeText(activity).setText((CharSequence) labels.get(values[which - 1]));
            // Each values entry must be an Integer, and labels maps it to the shown text: which 2
            // picks values[1] and the label stored for it.
            activity.typeFilter = (Integer) values[which - 1];
            dialog.dismiss();
        }
    }
}
