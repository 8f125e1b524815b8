/*
 * Receives the clicked view, either a row or a delete button, and its teacher.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.model.Teacher;

public interface TeacherItemCallback {

    void onTeacherAction(View view, Teacher teacher);

}
