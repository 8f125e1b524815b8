/*
 * Listens to a request task and forwards its outcome to the print activity's handler. onTaskStart
 * and onTaskUpdate keep the latest task, and onTaskStatusChanged reads it, so a task must be
 * stored before a status change arrives. Status 3 posts message 8 with the request result; status
 * 4 posts message 9; other statuses post nothing.
 */
package unnamed;

import android.os.Message;

import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareRecommendPrintAct;

public final class CoursewareRecommendPrintTaskListener implements MessageListener {

    final CoursewareRecommendPrintAct act;
    RequestTask task;

    public CoursewareRecommendPrintTaskListener(CoursewareRecommendPrintAct act) {
        this.act = act;
    }

    @Override
    public final void onTaskStart(RequestTask task) {
        this.task = task;
    }

    @Override
    public final void onTaskUpdate(RequestTask task) {
        this.task = task;
    }

    @Override
    public final void onProgressChanged(int progress) {
    }

    @Override
    public final void onTaskStatusChanged(int status) {
        // Tasks for another courseware are ignored (the task key is the note's local id). The
        // associate id must be a decimal string,
        // since Long.valueOf throws otherwise.
        if (Long.valueOf(task.getAssociateIdStr()).longValue() == CoursewareRecommendPrintAct.getCourseware(act).getLocalId()) {
            if (status == 3) {
                // This second comparison parses the same id as an int, so an id outside int range
                // throws NumberFormatException here.
                if (CoursewareRecommendPrintAct.getCourseware(act).getLocalId() == Integer
                        .valueOf(task.getAssociateIdStr())
                        .intValue()) {
                    Logger.debug(getClass(), "task2>>>"
                            + task.getRequestResult());
                    Message.obtain(CoursewareRecommendPrintAct.getHandler(act),
                            8,
                            task.getRequestResult()).sendToTarget();
                }
                Logger.debug(getClass(), "TASK >>> "
                        + task.getTaskId());
            } else if (status == 4) {
                Message.obtain(CoursewareRecommendPrintAct.getHandler(act),
                        9)
                        .sendToTarget();
            }
        }
    }

}
