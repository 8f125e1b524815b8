package unnamed;

import com.daltevan.android.common.model.ErrorQuestionRecord;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

/**
 * Fetches the record detail in the background and merges it into the activity's record. Sends 21
 * after merging, or 22 when the query returns null.
 */
public final class LoadRecordThread extends Thread {
    final ErrorQuestionDetailsAct activity;

    public LoadRecordThread(ErrorQuestionDetailsAct act) {
        activity = act;
    }

    @Override
    public final void run() {
        ErrorQuestionManager manager = ErrorQuestionDetailsAct.getClassroomManager(activity);
        long wrongId = ErrorQuestionDetailsAct.getWrongId(activity);
        int initialSubjectId = ErrorQuestionDetailsAct.getInitialSubjectId(activity);
        long userId = ErrorQuestionDetailsAct.getUserId(activity);
        long teacherId = ErrorQuestionDetailsAct.getTeacherId(activity);
        long classesId = ErrorQuestionDetailsAct.getClassesId(activity);
        long courseId = ErrorQuestionDetailsAct.getCourseId(activity);
        ErrorQuestionDetailsAct.isFromPush(activity);
        ErrorQuestionEnhancementRecord record = manager.saveRecord(wrongId, initialSubjectId, userId, teacherId, classesId, courseId);
        if (record != null) {
            ErrorQuestionEnhancementRecord held = ErrorQuestionDetailsAct.getRecord(activity);
            // These grab state, time and count fields are always overwritten with the fetched values.
            held.setIsSuccessful(record.getIsSuccessful());
            ErrorQuestionEnhancementRecord.assignQuestionSendTime(held, record.getQuestionSendTime());
            ErrorQuestionEnhancementRecord.assignQuestionAnswerTime(held, record.getQuestionAnswerTime());
            held.setCapture(record.getCapture());
            held.setReviewTimes(record.getReviewTimes());
            held.setCoursewarePagesCount(record.getCoursewarePagesCount());
            // When opened from a class question record, the held question's content is copied onto
            // the fetched question before it replaces the held one. This keeps the local text.
            if (ErrorQuestionDetailsAct.isFromQuestionClassRecord(activity) && record.getQuestion() != null
                    && held.getQuestion() != null) {
                record.getQuestion().setContent(held.getQuestion().getContent());
            }
            // Question, picture, type, time, knowledge points and the student's messages.
            ErrorQuestionRecord.copyFields(record, held);
            held.setUploader(record.getUploader());
            held.setUserName(record.getUserName());
            held.setErrorQuestionUid(record.getErrorQuestionUid());
            held.setOneToOneInfos(record.getOneToOneInfos());
            // An explanation already held is kept; the fetched one only fills a gap.
            if ((held.getTeacherSolveMessages() == null || held.getTeacherSolveMessages().isEmpty())
                    && record.getTeacherSolveMessages() != null) {
                held.setTeacherSolveMessages(record.getTeacherSolveMessages());
            }
            // The fetched micro-class is used only when none is held or the held one has id 0.
            if ((held.getSolveClass() == null || held.getSolveClass().getCourseId() == 0) && record.getSolveClass() != null) {
                held.setSolveClass(record.getSolveClass());
            }
            // A null history list from the fetch leaves the held one in place.
            if (record.getErrorHistories() != null) {
                held.setErrorHistories(record.getErrorHistories());
            }
            ErrorQuestionDetailsAct.getUiHandler(activity).sendEmptyMessage(21);
        } else {
            ErrorQuestionDetailsAct.getUiHandler(activity).sendEmptyMessage(22);
        }
    }
}
