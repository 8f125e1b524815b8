/*
 * Click listener that opens the explanation image pager from a detail screen, passing its stored
 * array and starting index to ErrorCorrectExplainFirstActivity.openImagePager.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordQuestionDetail;

public final class ExplainClickListener implements View.OnClickListener {
    final RecordQuestionDetail detail;
    final String[] values;
    final int index;

    public ExplainClickListener(RecordQuestionDetail detail, String[] values, int index) {
        this.detail = detail;
        this.values = values;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // The index is fixed when the listener is built, but the array is shared, so changes to
        // its contents before the click are seen here.
        ErrorCorrectExplainFirstActivity.openImagePager(detail, values, index);
    }
}
