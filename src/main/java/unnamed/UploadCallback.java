/*
 * Result callback for saving an error question from the record-error screen. A Long result on
 * success becomes the record id. The callback then clears the saving state, dismisses loading and
 * resets the edit state. It returns a copy of the question task and the courseware page count as
 * the activity result, then finishes. Failure does nothing here.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordErrorQuestionActivity;

final class UploadCallback extends ActivityCallback {
    final UploadRunnable uploadRunnable;

    UploadCallback(UploadRunnable uploadRunnable, Activity activity) {
        super(activity);
        this.uploadRunnable = uploadRunnable;
    }

    @Override
    public final void onSuccess(Object result) {
        // Any other result, including null, skips all of this, so the screen neither finishes nor
        // clears its saving state here.
        if (result instanceof Long) {
            RecordErrorQuestionActivity.setRecordId(uploadRunnable.activity, ((Number)result).longValue());
            RecordErrorQuestionActivity.clearSaving(uploadRunnable.activity);
            uploadRunnable.activity.dismissLoading();
            uploadRunnable.activity.resetEditState();
            Intent i = new Intent();
            i.putExtra("error_question_record", (Parcelable)RecordErrorQuestionActivity.getQuestionTask(uploadRunnable.activity).copy());
            i.putExtra("courseware_pages_count", RecordErrorQuestionActivity.getCoursewarePagesCount(uploadRunnable.activity));
            // The result is set before finish so the caller receives the record and page count.
            uploadRunnable.activity.setResult(Activity.RESULT_OK, i);
            ToastUtil.showToast(uploadRunnable.activity, R.string.edit_error_question_upload_success, Toast.LENGTH_SHORT);
            uploadRunnable.activity.finish();
        }
    }

    @Override
    public final void onFailure(Object result) {
    }
}
