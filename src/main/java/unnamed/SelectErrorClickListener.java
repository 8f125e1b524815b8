/*
 * Opens the error-selection screen for the shown courseware, passing the courseware as an intent
 * extra, only when its state allows it. Status 3 does nothing. Status 4 or 5 shows an
 * upload-in-progress toast, and status 6 an upload-failed toast.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectErrorAct;

public final class SelectErrorClickListener implements SelectErrorAction {
  final CoursewareAct activity;

  public SelectErrorClickListener(CoursewareAct activity) {
	this.activity = activity;
  }

  @Override
  public final void addErrorQuestion() {
    if (CoursewareAct.getCourseware(activity).getStatus() != 3) {
      if (CoursewareAct.getCourseware(activity).getStatus() == 4 || CoursewareAct.getCourseware(activity).getStatus() == 5) {
        ToastUtil.show(activity, R.string.lecture_is_uploadding_now, Toast.LENGTH_SHORT);
      }
      else if (CoursewareAct.getCourseware(activity).getStatus() == 6) {
        ToastUtil.show(activity, R.string.lecture_is_uploadding_fail, Toast.LENGTH_SHORT);
      }
      else if (CoursewareAct.getPendingAudioPages(activity).size() > 0 || CoursewareAct.getPendingUploadPages(activity).size() > 0) {
        ToastUtil.show(activity, R.string.class_note_is_load_fail, Toast.LENGTH_SHORT);
      }
      else {
        Intent intent = new Intent(activity, CoursewareSelectErrorAct.class);
        intent.putExtra("extra_courseware_choose_errors", CoursewareAct.getCourseware(activity));
        activity.startActivity(intent);
      }
    }

    return;
  }
}
