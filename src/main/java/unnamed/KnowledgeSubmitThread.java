/*
 * Submits the current knowledge selection for the activity's error question and subject through
 * the data manager, off the UI thread. It reports to the activity's handler with message 1 on
 * success or 2 on failure.
 */
package unnamed;

import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.SelectKnowledgeActivity;

import java.util.Iterator;

public final class KnowledgeSubmitThread extends Thread {

    final SelectKnowledgeActivity activity;

    public KnowledgeSubmitThread(SelectKnowledgeActivity selectknowledgeactivity) {
        super();
        activity = selectknowledgeactivity;
    }

    @Override
    public final void run() {
        StringBuffer stringbuffer = new StringBuffer();
        Iterator<Knowledge> iterator = SelectKnowledgeActivity.getSelectedKnowledges(activity).iterator();
        do {
            if (!iterator.hasNext()) {
                // Every id is followed by a comma, so the string is cut at the last comma. For ids
                // 7 and 12 the buffer holds "7,12," and "7,12" is sent.
                String s = stringbuffer.substring(0, stringbuffer.lastIndexOf(","));
                if (SelectKnowledgeActivity.getDataManager(activity).submitRecordContent(SelectKnowledgeActivity.getErrorQuestionId(activity), SelectKnowledgeActivity.getSubjectId(activity), s))
                    SelectKnowledgeActivity.getHandler(activity).sendEmptyMessage(1);
                else
                    SelectKnowledgeActivity.getHandler(activity).sendEmptyMessage(2);
                break;
            }
            Knowledge knowledge = iterator.next();
            stringbuffer.append((new StringBuilder()).append(knowledge.getId()).append(",").toString());
        } while (true);
    }
}
