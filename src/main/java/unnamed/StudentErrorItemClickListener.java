/*
 * Opens CoursewareAndStudentErrorAct for the tapped student's error record. It counts the pending
 * request tasks whose JSON parameters name the same student and subject, and adds that count to
 * the record's solve count. It then sends the record to the new activity inside a ClassNote extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;
import com.daltevan.android.threeminuteclassforteacher.model.StudentErrorRecognitionInfo;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAndStudentErrorAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectStudentAct;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.IdentityHashMap;
import java.util.Map;

public final class StudentErrorItemClickListener implements AdapterView.OnItemClickListener {

    final CoursewareSelectStudentAct studentActivity;

    // Pending count last added to each item's stored solve count.
    private final Map<StudentErrorRecognitionInfo, Integer> addedPending = new IdentityHashMap<>();

    public StudentErrorItemClickListener(final CoursewareSelectStudentAct studentActivity) {
        this.studentActivity = studentActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The shared index in AppState is reset to 0 each time a record is opened.
        AppState.currentIndex = 0;
        StudentErrorRecognitionInfo errorInfo = (StudentErrorRecognitionInfo) CoursewareSelectStudentAct.getStudents(studentActivity).get(position);
        int solveCount = 0;
        // Count the pending tasks that belong to this student and subject
        for (int i = 0; i < CoursewareSelectStudentAct.getRequestTasks(studentActivity).size(); i++) {
            // Each task's JSON is read from the "wrongThemeCoursewareJsonValue" string parameter;
            // a value that fails to parse is logged and counts nothing.
            String paramsValue = ((RequestTask) CoursewareSelectStudentAct.getRequestTasks(studentActivity).get(i)).getStringsParams().get("wrongThemeCoursewareJsonValue");
            try {
                JSONObject jsonObject = new JSONObject(paramsValue);
                // optLong and optInt return 0 for a missing key, so a task without ids matches
                // only a record whose ids are 0.
                long sid = jsonObject.optLong("student_id");
                int subjectId = jsonObject.optInt("subject_id");
                if (sid == errorInfo.getUserId().longValue() && subjectId == errorInfo.getSubjectId()) {
                    solveCount++;
                }
            } catch (JSONException e) {
                Logger.error(getClass(), null, e);
                e.printStackTrace();
            }
        }
        // The pending count added on an earlier tap is taken back before the current one is added.
        Integer previous = addedPending.put(errorInfo, solveCount);
        // Example: a stored count of 5 with 2 pending becomes 7 on the first tap. A later tap with
        // 1 pending gives 7 - 2 + 1 = 6. The identity map means an equal but separate record
        // object starts from nothing.
        errorInfo.setSolveCount(errorInfo.getSolveCount() - (previous == null ? 0 : previous) + solveCount);

        ClassNote classNote = new ClassNote();
        // The ClassNote holds a single info page built from this record with the activity's
        // resources.
        classNote.addInfoPage(errorInfo, studentActivity.getResources());
        Intent intent = new Intent(studentActivity, CoursewareAndStudentErrorAct.class);
        intent.putExtra("extra_courseware_choose_errors", classNote);
        studentActivity.startActivity(intent);
    }
}
