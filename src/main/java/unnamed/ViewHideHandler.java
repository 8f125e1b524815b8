/*
 * Handler for the record-error screen that hides the record indicator on message 24. That code
 * matches the delayed message RecordErrorDurationListener sends to the activity's handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordErrorQuestionActivity;

public final class ViewHideHandler extends Handler {
    final RecordErrorQuestionActivity activity;

    public ViewHideHandler(RecordErrorQuestionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The base handleMessage runs first; any code other than 24 does nothing more.
        super.handleMessage(msg);
        switch (msg.what) {
            case 24: {
                RecordErrorQuestionActivity.getRecordIndicator(activity).setVisibility(View.GONE);
                break;
            }
        }
    }
}
