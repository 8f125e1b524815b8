/*
 * Asks the fragment's data manager, off the UI thread, for the currency of one record's question.
 * It turns the string reply into message 15 on the fragment's UI handler, with the record
 * attached. A reply that matches none of the four known strings, including null, sends no message
 * at all.
 */
package unnamed;

import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.GrabDragonIconFragment;

/**
 *抢龙币记录结果线程类
 */
public final class GrabResultThread extends Thread {

    final ErrorQuestionEnhancementRecord record;
    final GrabDragonIconFragment fragment;

    public GrabResultThread(GrabDragonIconFragment grabdragoniconfragment, ErrorQuestionEnhancementRecord errorquestionenhancementrecord) {
        super();
        fragment = grabdragoniconfragment;
        record = errorquestionenhancementrecord;
    }

    @Override
    public final void run() {
        String s = GrabDragonIconFragment.getDataManager(fragment).getRecordCurrency(record.getQuestionId(), 0);
        // 消息15：arg1为是否成功，arg2为失败原因
        if ("success".equals(s)) {
            // On success, arg1 is 1 and arg2 is 0. Each failure below sends arg1 0 with reason 3
            // for "fail", 1 for "-1000" and 2 for "-1002".
            Message.obtain(GrabDragonIconFragment.getUiHandler(fragment), 15, 1, 0, record).sendToTarget();
        } else if ("fail".equals(s)) {
            Message.obtain(GrabDragonIconFragment.getUiHandler(fragment), 15, 0, 3, record).sendToTarget();
        } else if ("-1000".equals(s)) {
            Message.obtain(GrabDragonIconFragment.getUiHandler(fragment), 15, 0, 1, record).sendToTarget();
        } else if ("-1002".equals(s)) {
            Message.obtain(GrabDragonIconFragment.getUiHandler(fragment), 15, 0, 2, record).sendToTarget();
        }
    }
}
