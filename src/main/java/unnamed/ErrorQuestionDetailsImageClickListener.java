/*
 * Click listener that opens the image pager over a list of image strings, starting at the position
 * fixed when the listener was built.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

public final class ErrorQuestionDetailsImageClickListener implements View.OnClickListener {
    final ErrorQuestionDetailsAct activity;
    final String[] options;
    /**
     * The starting position within options is passed on as given, with no range check here.
     */
    final int index;

    public ErrorQuestionDetailsImageClickListener(ErrorQuestionDetailsAct act, String[] ss, int i) {
        activity = act;
        options = ss;
        index = i;
    }

    @Override
    public final void onClick(View view) {
        ErrorCorrectExplainFirstActivity.openImagePager(activity, options, index);
    }
}
