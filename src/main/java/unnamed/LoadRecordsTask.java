/*
 * AsyncTask that loads one record for the chat screen and merges its messages into the activity's
 * state. onPreExecute raises the loading flag and shows a dialog, unless a load is already
 * flagged. doInBackground reads the record by the activity's id and type, appends the follow-up
 * messages and hands the teacher solve messages to the chat adapter on the UI thread. It then
 * sends handler message 22. onPostExecute closes the dialog and clears the flag in every case. The
 * Boolean result is true only when a record was found.
 */
package unnamed;

import android.os.AsyncTask;

import com.daltevan.android.common.model.InteractionMessage;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.model.MinclassInteractionMessage;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;

import java.util.List;

public final class LoadRecordsTask extends AsyncTask {
    public LoadRecordsTask(MessageChatingAct activity) {
        super();
        this.activity = activity;
    }

    final MessageChatingAct activity;

    protected final Object doInBackground(Object aobj[]) {
        boolean flag;
        // Runs off the UI thread; a null record skips every update and also skips message 22.
        ErrorQuestionEnhancementRecord errorquestionenhancementrecord = MessageChatingAct.getRecordManager(activity).getRecord(MessageChatingAct.getRecordId(activity), MessageChatingAct.getRecordType(activity));
        if (errorquestionenhancementrecord != null)
        {
            List<InteractionMessage> list = errorquestionenhancementrecord.getSubsequentInteractionMessages();
            if (list != null)
                MessageChatingAct.getMessageList(activity).addAll(list);
            // Declared final so the anonymous Runnable below can capture it.
            final List<MinclassInteractionMessage> solveMessages = errorquestionenhancementrecord.getTeacherSolveMessages();
            // The shown adapter changes on the UI thread, ahead of message 22 that redraws it.
            if (MessageChatingAct.shouldShowSolveMessages(activity) && solveMessages != null)
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        MessageChatingAct.getChatAdapter(activity).setTeacherSolveMessages(solveMessages);
                    }
                });
            // Sent for every record that is found, even one with no messages, so the screen is
            // redrawn after each successful load.
            MessageChatingAct.sendHandlerMessage(activity, 22);
            flag = true;
        } else
        {
            flag = false;
        }
        return Boolean.valueOf(flag);
    }

    protected final void onPostExecute(Object obj) {
        Boolean boolean1 = (Boolean)obj;
        super.onPostExecute(boolean1);
        boolean1.booleanValue();
        // Runs whether the result was true or false, so the dialog and the flag never outlive the
        // task.
        activity.dismissLoadingDialog();
        MessageChatingAct.setLoading(activity, false);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        if (!MessageChatingAct.isLoading(activity))
        {
            MessageChatingAct.setLoading(activity, true);
            activity.showLoadingDialog(R.string.loading_text);
        }
    }
}
