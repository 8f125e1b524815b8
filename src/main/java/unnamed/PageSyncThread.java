/*
 * Background thread that sends the activity's pendingAction as the class note status for the shown
 * courseware. It then tells the activity handler the outcome: 5 on success, 6 on failure, 7 with
 * no network.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;

public final class PageSyncThread extends Thread {
  final CoursewareAct activity;

  public PageSyncThread(CoursewareAct activity) {
	this.activity = activity;
  }

  public final void run() {
    if (NetworkUtil.isAvailable()) {
      long studentId = 0;
      // For actions above 1 the student id is read from the first page, so the page list must not
      // be empty; otherwise 0 is sent.
      if (activity.pendingAction > 1) {
        studentId = CoursewareAct.getCourseware(activity).getPages().get(0).getStudentId();
      }
      boolean changed = CoursewareAct.getErrQuestionManager(activity).updateClassNoteStatus(studentId, CoursewareAct.getCourseware(activity).getCoursewareId(),
              CoursewareAct.getCourseware(activity).getVersionId(), activity.pendingAction);
      if (changed) {
        CoursewareAct.getHandler(activity).sendEmptyMessage(5);
      }
      else {
        CoursewareAct.getHandler(activity).sendEmptyMessage(6);
      }
    }
    else {
      CoursewareAct.getHandler(activity).sendEmptyMessage(7);
    }

    return;
  }
}
