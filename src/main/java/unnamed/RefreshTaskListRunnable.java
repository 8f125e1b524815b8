/*
 * Replaces the activity's request-task list with the tasks its student loader returns for argument
 * 6. StudentErrorItemClickListener reads this list to count pending tasks per student and subject.
 */
package unnamed;

import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectStudentAct;

import java.util.List;

public final class RefreshTaskListRunnable implements Runnable {

    final CoursewareSelectStudentAct studentActivity;

    public RefreshTaskListRunnable(final CoursewareSelectStudentAct studentActivity) {
        this.studentActivity = studentActivity;
    }

    @Override
    public final void run() {
        // Clearing first means a null result leaves the list empty rather than holding the
        // previous tasks.
        CoursewareSelectStudentAct.getRequestTasks(studentActivity).clear();
        List<RequestTask> requestTasks = CoursewareSelectStudentAct.getStudentLoader(studentActivity).getTasks(6);
        if (requestTasks != null) {
            CoursewareSelectStudentAct.getRequestTasks(studentActivity).addAll(requestTasks);
        }
    }
}
