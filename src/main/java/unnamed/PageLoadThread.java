/*
 * Background thread that loads the first page number queued in the activity's pending audio pages
 * and reports the outcome to the activity handler. With network it fetches the page, using a
 * different query when the courseware type is 7. A fetched page gets load state 0, is stored in
 * the courseware's page list, and goes out as message 4. A null fetch marks the existing page with
 * state 2 and sends message 3. Without network the existing page gets state 3 and message 2 is
 * sent.
 */
package unnamed;

import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;

public final class PageLoadThread extends Thread {
  final CoursewareAct activity;
  

  public PageLoadThread(CoursewareAct activity2) {
	activity = activity2;
  }

  public final void run() {
    // Page numbers are 1-based: page 4 lives at index 3. The queue is read with getFirst, and
    // nothing here removes the entry.
    int desiredPage = CoursewareAct.getPendingAudioPages(activity).getFirst().intValue();
    int targetIndex = desiredPage - 1;
    CoursewareAct.setLastSelectedPage(activity, desiredPage);
    if (NetworkUtil.isAvailable()) {
      ClassNotePage page = null;
      if (CoursewareAct.getCourseware(activity).getType() == 7) {
        page = CoursewareAct.getErrQuestionManager(activity).getClassNotePage(CoursewareAct.getWrongId(activity),
                desiredPage, CoursewareAct.getCourseware(activity).getCoursewareId(), CoursewareAct.getCourseware(activity).getVersionId(),
                CoursewareAct.getUserId(activity));
      }
      else {
        page = CoursewareAct.getErrQuestionManager(activity).listClassNotePage(CoursewareAct.getCourseware(activity).getCoursewareId(),
                CoursewareAct.getCourseware(activity).getVersionId(), desiredPage);
      }

      if (page != null) {
        page.setLoadState(0);
        page.setCourseware(CoursewareAct.getCourseware(activity));
        CoursewareAct.getCourseware(activity).getPages().set(targetIndex, page);
        Message.obtain(CoursewareAct.getHandler(activity), 4, desiredPage, targetIndex, page).sendToTarget();
      }
      else {
        ClassNotePage existingPage = CoursewareAct.getCourseware(activity).getPages().get(targetIndex);
        existingPage.setLoadState(2);
        Message.obtain(CoursewareAct.getHandler(activity), 3, desiredPage, targetIndex, existingPage).sendToTarget();
      }
    }
    else {
      ClassNotePage existingPage = CoursewareAct.getCourseware(activity).getPages().get(targetIndex);
      existingPage.setLoadState(3);
      Message.obtain(CoursewareAct.getHandler(activity), 2, desiredPage, targetIndex, existingPage).sendToTarget();
    }
  }
}
