/*
 * Applies upload-list and grab-result messages to the fragment's views on the handler's thread.
 * Codes 1 to 5 refresh the upload task adapter, its popup, a task's progress and the task-count
 * badge. Code 15 reports a grab attempt: on success it opens the explain screen with the record
 * carried in obj, otherwise it toasts the failure reason. All state is read through the fragment's
 * static accessors at the moment each message is handled.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.GrabDragonIconFragment;

import java.io.Serializable;

public final class GrabDragonHandler extends Handler {
    final GrabDragonIconFragment fragment;

    public GrabDragonHandler(GrabDragonIconFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Hands the fragment's current task list to the adapter, then redraws the list.
                GrabDragonIconFragment.getUploadAdapter(fragment).replaceTasks(GrabDragonIconFragment.getUploadTasks(fragment));
                GrabDragonIconFragment.getUploadAdapter(fragment).notifyDataSetChanged();
                return;
            case 2:
                // The popup may not exist yet; it is dismissed only when it exists and is showing.
                if (GrabDragonIconFragment.getUploadPopup(fragment) != null && GrabDragonIconFragment.getUploadPopup(fragment).isShowing()) {
                    GrabDragonIconFragment.getUploadPopup(fragment).dismiss();
                    return;
                }
                return;
            case 3:
                if (GrabDragonIconFragment.getUploadTasks(fragment).size() > 0) {
                    // Code 3 updates the count or hides the badge at zero, but never makes it
                    // visible again. Code 5 does that, so a hidden badge stays hidden after a code
                    // 3.
                    GrabDragonIconFragment.getUploadSizeView(fragment).setText("" + GrabDragonIconFragment.getUploadTasks(fragment).size());
                    return;
                } else {
                    GrabDragonIconFragment.getUploadSizeView(fragment).setVisibility(View.GONE);
                    return;
                }
            case 4:
                // obj must be a boxed Long task id and arg1 the new progress. Another type in obj
                // throws ClassCastException, and a null obj throws NullPointerException on
                // unboxing.
                long taskId = (Long) message.obj;
                GrabDragonIconFragment.getUploadAdapter(fragment).updateProgress(taskId, message.arg1);
                GrabDragonIconFragment.getUploadAdapter(fragment).notifyDataSetChanged();
                return;
            case 5:
                if (GrabDragonIconFragment.getUploadTasks(fragment).size() > 0) {
                    GrabDragonIconFragment.getUploadSizeView(fragment).setVisibility(View.VISIBLE);
                    GrabDragonIconFragment.getUploadSizeView(fragment).setText("" + GrabDragonIconFragment.getUploadTasks(fragment).size());
                    return;
                } else {
                    GrabDragonIconFragment.getUploadSizeView(fragment).setVisibility(View.GONE);
                    return;
                }
            case 15:
                GrabDragonIconFragment.getParentActivity(fragment).hideProgressDialog();
                GrabDragonIconFragment.clearGrabbing(fragment);
                // An arg1 of 1 means success. Otherwise an arg2 of 1, 2 or 3 selects the failure
                // toast, and other arg2 values show nothing.
                if (message.arg1 == 1) {
                    ToastUtil.show(GrabDragonIconFragment.getParentActivity(fragment), R.string.grab_answer_sucess_text, Toast.LENGTH_SHORT);
                    Intent intent = new Intent(GrabDragonIconFragment.getParentActivity(fragment), ErrorCorrectExplainFirstActivity.class);
                    // obj is cast to Serializable for the extra, so a record that does not
                    // implement it fails here.
                    intent.putExtra("error_record", (Serializable) message.obj);
                    GrabDragonIconFragment.getParentActivity(fragment).startActivity(intent);
                    // Unlike the details screen's success path, this sets the submitted flag to
                    // true and leaves the host activity running.
                    AppState.explainEntryMode = 1;
                    ErrorCorrectExplainFirstActivity.sExplainSubmitted = true;
                } else if (message.arg2 == 1) {
                    ToastUtil.show(GrabDragonIconFragment.getParentActivity(fragment), R.string.grab_answer_fail_text, Toast.LENGTH_SHORT);
                } else if (message.arg2 == 2) {
                    ToastUtil.show(GrabDragonIconFragment.getParentActivity(fragment), R.string.grab_have_not_answer, Toast.LENGTH_SHORT);
                } else if (message.arg2 == 3) {
                    ToastUtil.show(GrabDragonIconFragment.getParentActivity(fragment), R.string.grab_answer_network_fail_text, Toast.LENGTH_SHORT);
                }
                return;
            // Other codes are ignored.
            default:
        }
    }
}
