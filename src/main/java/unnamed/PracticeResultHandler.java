/*
 * Takes message 1 from PracticeGradeRunnable on the handler's thread and sets the activity's
 * resultSaved flag when the call returned true; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.PracticeAnswerAct;

public final class PracticeResultHandler extends Handler {

    final PracticeAnswerAct activity;

    public PracticeResultHandler(final PracticeAnswerAct activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                final boolean hasResult = (Boolean)msg.obj;
                if (hasResult) {
                    // A false result leaves the flag unchanged; it is never reset here.
                    activity.resultSaved = true;
                }
                break;
        }
    }
}
