/*
 * Runs on the UI thread after FindPasswordThread gets the server's reply. It dismisses the
 * progress dialog and turns the result string into a toast. Four result codes each pick their own
 * message, and only "+1000" also finishes the activity.
 */
package unnamed;

import android.widget.Toast;
import com.daltevan.android.threeminuteclassforteacher.R;

final class FindPasswordResultRunnable implements Runnable {
    final FindPasswordThread task;
    final String result;

    FindPasswordResultRunnable(FindPasswordThread task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        task.activity.dismissProgress();
        // The constants call equals, so a null result drops through to the generic error toast.
        if ("-1020".equals(result)) {
            ToastUtil.showToast(task.activity, R.string.username_error, Toast.LENGTH_SHORT);
        } else if ("+1000".equals(result)) {
            int msg_id;
            // resetType 1 picks the mobile message; any other value, such as 0 or 2, picks the
            // email one.
            if (task.resetType == 1) {
                msg_id = R.string.user_get_password_your_password_has_send_mobile;
            } else {
                msg_id = R.string.user_get_password_your_password_has_send_email;
            }
            ToastUtil.showToast(task.activity, msg_id, Toast.LENGTH_SHORT);
            task.activity.finish();
        } else if ("-1100".equals(result)) {
            ToastUtil.showToast(task.activity, R.string.username_is_wrong_please_check_text, Toast.LENGTH_SHORT);
        } else if ("-1400".equals(result)) {
            ToastUtil.showToast(task.activity, R.string.find_user_error, Toast.LENGTH_SHORT);
        } else {
            // The generic message is a format string with the failed-to-get-password text placed
            // into it.
            ToastUtil.showTextToast(task.activity, task.activity.getString(R.string.server_return_exception_text, task.activity.getString(R.string.user_get_password_get_faild)));
        }
    }
}
