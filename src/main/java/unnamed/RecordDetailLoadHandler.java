/*
 * Runs detail loads for RecordQuestionDetail on the looper it is given. On message 11 it fetches
 * the record's details by question id, solving class id and record type, and stores any non-null
 * result on the detail screen. Both branches reply to the UI handler with message 13, using arg1 1
 * for a stored record and 0 otherwise.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordQuestionDetail;

public final class RecordDetailLoadHandler extends Handler {
    final RecordQuestionDetail detail;

    public RecordDetailLoadHandler(RecordQuestionDetail detail, Looper looper) {
        super(looper);
        this.detail = detail;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 11: {
                // Without a network, a toast is shown and message 13 is sent with arg1 0.
                if (NetworkUtil.isConnected()) {
                    // The current record must have a question id and a non-null solving class
                    // before this call, or building the request throws.
                    ErrorQuestionEnhancementRecord record = RecordQuestionDetail.getPlayerManager(detail).getRecordDetail(
                      RecordQuestionDetail.getRecord(detail).getQuestionId(),
                      RecordQuestionDetail.getRecord(detail).getSolveClass().getClassId(),
                      RecordQuestionDetail.getRecordType(detail));
                    int arg = 0;
                    // A null result keeps the previous record and only leaves arg at 0.
                    if (record != null) {
                        arg = 1;
                        RecordQuestionDetail.setRecord(detail, record);
                    }
                    Message.obtain(RecordQuestionDetail.getUiHandler(detail), 13, arg, 0).sendToTarget();
                } else {
                    ToastUtil.showToast(detail, R.string.promote_no_push_question_data, Toast.LENGTH_SHORT);
                    Message.obtain(RecordQuestionDetail.getUiHandler(detail), 13, 0, 0).sendToTarget();
                }
                break;
            }
        }
    }
}
