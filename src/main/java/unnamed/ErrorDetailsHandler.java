/*
 * Receives worker result codes on the handler's thread and turns each into screen changes for the
 * question details activity. Codes 21 and 22 come from loading the record, and 30 and 31 come from
 * the delete thread. Codes 23 and 24 clear the grabbing state, then either open the explain screen
 * or show a reason. Most branches hide the progress dialog first; the two delete branches do not.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

public final class ErrorDetailsHandler extends Handler {
    final ErrorQuestionDetailsAct activity;

    public ErrorDetailsHandler(ErrorQuestionDetailsAct act) {
        activity = act;
    }

    @Override
    public final void handleMessage(Message message) {
        // Codes not listed here match no case and are ignored.
        switch (message.what) {
            case 21:
                activity.hideProgressDialog();
                // A successful load refreshes the screen from the record the loading thread just
                // filled in.
                ErrorQuestionDetailsAct.triggerRefresh(activity);
                return;
            case 22:
                activity.hideProgressDialog();
                ToastUtil.show(activity, R.string.get_error_record_detail_data_fail_text, Toast.LENGTH_LONG);
                // The activity is closed 1500 ms after the toast rather than at once, so the
                // failure message appears before the screen goes away.
                postDelayed(new FinishActivityTask(this), 1500);
                return;
            case 23:
                activity.hideProgressDialog();
                ErrorQuestionDetailsAct.clearGrabbing(activity);
                Intent intent = new Intent(activity, ErrorCorrectExplainFirstActivity.class);
                intent.putExtra("error_record", (Parcelable) ErrorQuestionDetailsAct.getRecord(activity));
                ToastUtil.show(activity, R.string.grab_dragon_icon_answer_successtext, Toast.LENGTH_SHORT);
                // These shared values are set before startActivity runs. The list fragment's
                // success path uses the same mode but sets the flag to true.
                AppState.explainEntryMode = 1;
                ErrorCorrectExplainFirstActivity.sExplainSubmitted = false;
                activity.startActivity(intent);
                // Finishing replaces the details screen with the explain screen instead of keeping
                // both on the stack.
                activity.finish();
                return;
            case 24:
                activity.hideProgressDialog();
                ErrorQuestionDetailsAct.clearGrabbing(activity);
                // An arg1 of 1, 2 or 3 picks the matching toast; any other value clears grabbing
                // silently.
                if (message.arg1 == 1) {
                    ToastUtil.show(activity, R.string.grab_answer_fail_text, Toast.LENGTH_SHORT);
                } else if (message.arg1 == 2) {
                    ToastUtil.show(activity, R.string.grab_have_not_answer, Toast.LENGTH_SHORT);
                } else if (message.arg1 == 3) {
                    ToastUtil.show(activity, R.string.grab_answer_network_fail_text, Toast.LENGTH_SHORT);
                }
                return;
            case 30:
                // A new result intent is stored on the activity; its extra marks the delete as
                // completed for whoever started this activity for a result.
                ErrorQuestionDetailsAct.setResultIntent(activity, new Intent());
                ErrorQuestionDetailsAct.getResultIntent(activity).putExtra("pic_question_handle_completed", "pic_question_delete_completed");
                activity.setResult(Activity.RESULT_OK, ErrorQuestionDetailsAct.getResultIntent(activity));
                activity.finish();
                return;
            case 31:
                // A failed delete leaves the screen open so the user can try again.
                ToastUtil.show(activity, R.string.delete_pic_question_fail, Toast.LENGTH_SHORT);
                return;
        }
    }
}
