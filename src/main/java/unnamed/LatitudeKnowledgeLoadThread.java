/*
 * Background thread that loads the knowledge list for the activity's subject and user from
 * TeacherDatabase. It marks as checked each knowledge whose id is in the activity's selected ids
 * and adds it to the selected-knowledge collection. LatitudeMessageHandler starts it on message
 * 101. It ends by sending message 102 so the views are updated on the handler's thread.
 */
package unnamed;

import android.os.Message;

import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.ErrorQuestionSelectLatitude;

import java.util.List;

final class LatitudeKnowledgeLoadThread extends Thread {

    final LatitudeMessageHandler handler;

    LatitudeKnowledgeLoadThread(final LatitudeMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        // The loaded list replaces the activity's knowledges field, and the guard below allows for
        // it being null.
        ErrorQuestionSelectLatitude.setKnowledges(handler.latitudeActivity, TeacherDatabase.getInstance().listKnowledgeBySubject(ErrorQuestionSelectLatitude.getSubjectId(handler.latitudeActivity), ErrorQuestionSelectLatitude.getUser(handler.latitudeActivity)));
        // Pre-selection runs only with a non-null list and at least one selected id.
        if (ErrorQuestionSelectLatitude.getKnowledges(handler.latitudeActivity) != null && ErrorQuestionSelectLatitude.getSelectedIds(handler.latitudeActivity) != null && ErrorQuestionSelectLatitude.getSelectedIds(handler.latitudeActivity).size() > 0) {
            for (final Knowledge knowledge : (List<Knowledge>) ErrorQuestionSelectLatitude.getKnowledges(handler.latitudeActivity)) {
                if (ErrorQuestionSelectLatitude.getSelectedIds(handler.latitudeActivity).contains(knowledge.getKnowledgeId())) {
                    knowledge.setChecked(true);
                    Logger.info(getClass(), "currentSelectedKnowledges = " + ErrorQuestionSelectLatitude.getSelectedKnowledges(handler.latitudeActivity).size());
                    // The contains check keeps an already selected knowledge from being added a
                    // second time.
                    if (!ErrorQuestionSelectLatitude.getSelectedKnowledges(handler.latitudeActivity).contains(knowledge)) {
                        ErrorQuestionSelectLatitude.getSelectedKnowledges(handler.latitudeActivity).add(knowledge);
                    }
                }
            }
        }
        Logger.debug(getClass(), "selectedKnowledges.size() = " + ErrorQuestionSelectLatitude.getSelectedKnowledges(handler.latitudeActivity).size());
        // Message 102 is sent on every run, after the fields above have been set, so the handler
        // reads the finished result.
        Message.obtain(ErrorQuestionSelectLatitude.getMessageHandler(handler.latitudeActivity), 102).sendToTarget();
    }
}
