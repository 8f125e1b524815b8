/*
 * Fetches students' error-question records from the activity's data manager. It refills the
 * activity's student list with the records whose class type is 1. It then posts a
 * StudentListRefreshRunnable to the main thread with the raw result.
 */
package unnamed;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.model.StudentErrorRecognitionInfo;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectStudentAct;

import java.util.List;

public final class LoadStudentErrorsRunnable implements Runnable {

    final CoursewareSelectStudentAct studentActivity;

    public LoadStudentErrorsRunnable(final CoursewareSelectStudentAct studentActivity) {
        this.studentActivity = studentActivity;
    }

    @Override
    public final void run() {

        List<StudentErrorRecognitionInfo> errors = CoursewareSelectStudentAct.getDataManager(studentActivity).getStudentErrorQuestions();
        // On a null or empty result the existing student list is left as it was rather than
        // cleared.
        if (errors != null && !errors.isEmpty()) {
            CoursewareSelectStudentAct.getStudents(studentActivity).clear();
            for (int i = 0; i < errors.size(); i++) {
                if (errors.get(i).getClassType() == 1) {
                    CoursewareSelectStudentAct.getStudents(studentActivity).add(errors.get(i));
                }
            }
        }
        // The raw list, possibly null, is handed on so the refresh can tell a failed load from an
        // empty one.
        GeneralActivityParent.runOnMainThread(new StudentListRefreshRunnable(this, errors));
    }
}
