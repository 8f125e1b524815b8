/*
 * Runs off the main thread to add or edit an error question. When online, it calls the data
 * manager with the from-list flag, the question task, an UploadCallback and the progress listener.
 * A blank, "fail" or "abort" return clears the saving state at once; any other return leaves that
 * to the callback.
 */
package unnamed;

import android.os.Looper;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordErrorQuestionActivity;

public final class UploadRunnable implements Runnable {
    final RecordErrorQuestionActivity activity;

    public UploadRunnable(RecordErrorQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Looper.prepare throws if this thread already has a looper, so each run needs a thread
        // without one.
        Looper.prepare();
        if (NetworkUtil.isConnected()) {
            String r = RecordErrorQuestionActivity.getDataManager(activity).addOrEditErrorQuestion(
              RecordErrorQuestionActivity.isFromErrorList(activity),
              RecordErrorQuestionActivity.getQuestionTask(activity),
              new UploadCallback(this, activity),
              RecordErrorQuestionActivity.getProgressListener(activity));
            if (StringUtils2.isBlank(r) || "fail".equals(r) ||  "abort".equals(r)) {
                RecordErrorQuestionActivity.clearSaving(activity);
            }
        } else {
            // Offline, nothing is sent and the saving state is left as it was.
            ToastUtil.showToast(activity, R.string.upload_knowledge_is_fail, Toast.LENGTH_SHORT);
        }
    }
}
