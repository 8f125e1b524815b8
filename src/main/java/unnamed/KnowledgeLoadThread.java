/*
 * Loads the subject's knowledge list for the activity's student user from the teacher database,
 * off the UI thread, and stores it on the activity. Items whose ids appear in the activity's
 * preset id list are marked checked and added to the selected list once each. Message 102 is sent
 * at the end, whether or not anything loaded, so the handler can show either the list or the
 * no-data view.
 */
package unnamed;

import android.os.Message;

import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.SelectKnowledgeActivity;

final class KnowledgeLoadThread extends Thread {

    final SelectKnowledgeHandler handler;

    KnowledgeLoadThread(SelectKnowledgeHandler selectknowledgehandler) {
        super();
        handler = selectknowledgehandler;
    }

    @Override
    public final void run() {
        SelectKnowledgeActivity.setKnowledgeList(handler.activity, TeacherDatabase.getInstance().listKnowledgeBySubject(SelectKnowledgeActivity.getSubjectId(handler.activity), SelectKnowledgeActivity.getStudentUser(handler.activity)));
        // Pre-checking is skipped when the list did not load or no ids were preset.
        if (SelectKnowledgeActivity.getKnowledgeList(handler.activity) != null && SelectKnowledgeActivity.getKnowledgeIds(handler.activity) != null && SelectKnowledgeActivity.getKnowledgeIds(handler.activity).size() > 0) {
            for (Knowledge knowledge : SelectKnowledgeActivity.getKnowledgeList(handler.activity)) {
                if (SelectKnowledgeActivity.getKnowledgeIds(handler.activity).contains(knowledge.getId())) {
                    knowledge.setChecked(true);
                    Logger.debug(getClass(), "currentSelectedKnowledges = " + SelectKnowledgeActivity.getSelectedKnowledges(handler.activity).size());
                    if (SelectKnowledgeActivity.getSelectedKnowledges(handler.activity).contains(knowledge))
                        SelectKnowledgeActivity.getSelectedKnowledges(handler.activity).remove(knowledge);
                    SelectKnowledgeActivity.getSelectedKnowledges(handler.activity).add(knowledge);
                }
            }
        }
        Message.obtain(SelectKnowledgeActivity.getHandler(handler.activity), 102).sendToTarget();
    }
}
