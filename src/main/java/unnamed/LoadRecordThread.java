package unnamed;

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
        ErrorQuestionEnhancementRecord record = manager.queryRecordDetail(wrongId, initialSubjectId, userId, teacherId, classesId, courseId);
        if (record != null) {
            // These status, time and count fields are always overwritten with the fetched values.
            ErrorQuestionDetailsAct.getRecord(activity).setGrabState(record.getGrabState());
            ErrorQuestionDetailsAct.getRecord(activity).setAnswerState(record.getAnswerState());
            ErrorQuestionDetailsAct.getRecord(activity).setSubmitTime(record.getSubmitTime());
            ErrorQuestionDetailsAct.getRecord(activity).setGrabTime(record.getGrabTime());
            ErrorQuestionDetailsAct.getRecord(activity).setAnswerTime(record.getAnswerTime());
            ErrorQuestionDetailsAct.getRecord(activity).setQuestionTitle(record.getQuestionTitle());
            ErrorQuestionDetailsAct.getRecord(activity).setPraiseCount(record.getPraiseCount());
            ErrorQuestionDetailsAct.getRecord(activity).setCommentCount(record.getCommentCount());
            // Answer text already held locally wins. A null from the query is stored as an empty
            // string.
            if (StringUtils2.isEmpty(ErrorQuestionDetailsAct.getRecord(activity).getAnswerText())) {
                ErrorQuestionDetailsAct.getRecord(activity).setAnswerText(record.getAnswerText() == null ? "" : record.getAnswerText());
            }
            // When opened from a class question record, the held question's content and picture
            // fields are copied onto the fetched question before it replaces the held one. This
            // keeps those local values.
            if (ErrorQuestionDetailsAct.isFromQuestionClassRecord(activity)) {
                record.getQuestion().setContent(ErrorQuestionDetailsAct.getRecord(activity).getQuestion().getContent());
                record.getQuestion().setPictureUrl(ErrorQuestionDetailsAct.getRecord(activity).getQuestion().getPictureUrl());
                record.getQuestion().setPictureLocalPath(ErrorQuestionDetailsAct.getRecord(activity).getQuestion().getPictureLocalPath());
                record.getQuestion().setPictureWidth(ErrorQuestionDetailsAct.getRecord(activity).getQuestion().getPictureWidth());
                record.getQuestion().setPictureHeight(ErrorQuestionDetailsAct.getRecord(activity).getQuestion().getPictureHeight());
                record.getQuestion().setPictureRotation(ErrorQuestionDetailsAct.getRecord(activity).getQuestion().getPictureRotation());
            }
            ErrorQuestionDetailsAct.getRecord(activity).setQuestion(record.getQuestion());
            ErrorQuestionDetailsAct.getRecord(activity).setExplainAudioUrl(record.getExplainAudioUrl());
            ErrorQuestionDetailsAct.getRecord(activity).setExplainDuration(record.getExplainDuration());
            ErrorQuestionDetailsAct.getRecord(activity).setAnswerImages(record.getAnswerImages());
            ErrorQuestionDetailsAct.getRecord(activity).setStudent(record.getStudent());
            ErrorQuestionDetailsAct.getRecord(activity).setTeacher(record.getTeacher());
            ErrorQuestionDetailsAct.getRecord(activity).setKnowledgePoints(record.getKnowledgePoints());
            // An explain record already held is kept; the fetched one only fills a gap.
            if (ErrorQuestionDetailsAct.getRecord(activity).getExplainRecord() == null && record.getExplainRecord() != null) {
                ErrorQuestionDetailsAct.getRecord(activity).setExplainRecord(record.getExplainRecord());
            }
            // The fetched grabber is used only when none is held or the held one has id 0.
            if ((ErrorQuestionDetailsAct.getRecord(activity).getGrabber() == null || ErrorQuestionDetailsAct.getRecord(activity).getGrabber().getId() == 0) && record.getGrabber() != null) {
                ErrorQuestionDetailsAct.getRecord(activity).setGrabber(record.getGrabber());
            }
            // A null analysis from the fetch leaves the held one in place.
            if (record.getAnalysis() != null) {
                ErrorQuestionDetailsAct.getRecord(activity).setAnalysis(record.getAnalysis());
            }
            ErrorQuestionDetailsAct.getUiHandler(activity).sendEmptyMessage(21);
        } else {
            ErrorQuestionDetailsAct.getUiHandler(activity).sendEmptyMessage(22);
        }
    }
}
