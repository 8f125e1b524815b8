/*
 * Thread that hands a QuestionTask to UploadService. It passes the current time to
 * setHomeosemyQuestionId, then starts the service with task type 1, the serialized task and the
 * activity's student id as owner_id.
 */
package unnamed;

import android.content.Intent;

import com.daltevan.android.threeminuteclassforteacher.model.QuestionTask;
import com.daltevan.android.threeminuteclassforteacher.service.UploadService;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.CropImageAct;

import java.io.Serializable;

public final class QuestionUploadThread extends Thread {

    public QuestionUploadThread(CropImageAct activity, QuestionTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void run() {
        task.setHomeosemyQuestionId(System.currentTimeMillis());
        Intent intent = new Intent(activity, UploadService.class);
        intent.putExtra("extra_task_type", 1);
        // The cast selects the Serializable overload of putExtra.
        intent.putExtra("extra_question_task", (Serializable) task);
        intent.putExtra("owner_id", CropImageAct.getStudentId(activity));
        activity.startService(intent);
    }

    final CropImageAct activity;
    final QuestionTask task;
}
