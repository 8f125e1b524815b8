/*
 * UI-thread handler that drives detail loading on RecordQuestionDetail. Message 14 starts a load
 * unless one is already running, sending arg1 to the task handler as message 11. Message 13
 * reports the result of the load, and message 15 shows the explanation content.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordQuestionDetail;

public final class RecordDetailHandler extends Handler {
    final RecordQuestionDetail detail;

    public RecordDetailHandler(RecordQuestionDetail detail) {
        super();
        this.detail = detail;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // The playing flag works as a busy flag: it is cleared whatever the result, so a later
            // 14 can start a new load.
            case 13: {
                RecordQuestionDetail.setPlaying(detail, false);
                detail.dismissProgress();
                // arg1 is 1 only when the loader stored a record. Any other value shows a long
                // toast and finishes the screen 1.5 seconds later.
                if (msg.arg1 == 1) {
                    Message.obtain(RecordQuestionDetail.getUiHandler(detail), 15).sendToTarget();
                } else {
                    ToastUtil.showToast(detail, R.string.get_error_record_detail_data_fail_text, Toast.LENGTH_LONG);
                    postDelayed(new FinishActivityRunnable(this), 1500L);
                }
                break;
            }
            case 15: {
                RecordQuestionDetail.showExplainContent(detail);
                break;
            }
            case 14: {
                // Requests that arrive while the flag is set are dropped, not queued.
                if (!RecordQuestionDetail.isPlaying(detail)) {
                    detail.showProgressDialog(R.string.loading_text);
                    RecordQuestionDetail.setPlaying(detail, true);
                    Message.obtain(detail.taskHandler, 11, msg.arg1, 0).sendToTarget();
                }
                break;
            }
        }
    }
}
