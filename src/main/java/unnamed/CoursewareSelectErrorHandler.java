/*
 * On message 1 it rebinds the record adapter to the activity's current records, redraws the list
 * and updates the bottom button; any other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectErrorAct;

public final class CoursewareSelectErrorHandler extends Handler {

    final CoursewareSelectErrorAct act;

    public CoursewareSelectErrorHandler(CoursewareSelectErrorAct act) {
        super();
        this.act = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            CoursewareSelectErrorAct.getRecordAdapter(act).replaceRecords(CoursewareSelectErrorAct.getRecords(act));
            CoursewareSelectErrorAct.getRecordAdapter(act).notifyDataSetChanged();
            CoursewareSelectErrorAct.updateBottomButton(act);
            break;
        default:
            break;
        }
    }

}
