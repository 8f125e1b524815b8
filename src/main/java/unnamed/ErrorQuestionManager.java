/*
 * Gives screens one entry point for wrong-question data. Most methods forward their arguments to a
 * shared WrongQuestionRepository and return its result unchanged. Class-note saving, listing and
 * counting, and the knowledge lookup, go to a TeacherDatabase instead. A single lazily created
 * instance holds both collaborators, and whichever getInstance call runs first decides which
 * TeacherDatabase accessor is used. getClassNoteStatisticalInformation is the one method that
 * combines the two, patching the remote statistics with locally stored knowledge. The class adds
 * no caching, retries or threading of its own, so any waiting or failure comes from the repository
 * and database calls.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.InteractionMessage;
import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.common.model.PageList;
import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage;
import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorHistory;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionKnowledge;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionStatisticalInformation;
import com.daltevan.android.threeminuteclassforteacher.model.GrabDragonNine;
import com.daltevan.android.threeminuteclassforteacher.model.MessageCount;
import com.daltevan.android.threeminuteclassforteacher.model.StudentErrorRecognitionInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ErrorQuestionManager {

    /**
     * Shared by both getInstance overloads; it stays null until the first of them runs.
     */
    private static ErrorQuestionManager instance = null;

    /**
     * Without a context the constructor falls back to TeacherDatabase.getInstance(). If this
     * overload runs first, a context passed later to the other overload is ignored, because the
     * instance already exists.
     */
    public static synchronized ErrorQuestionManager getInstance() {
        if (instance == null) {
            instance = new ErrorQuestionManager(null);
        }

        return instance;
    }

    /**
     * The context matters only on the very first call; once instance is set it is returned as is
     * and the argument goes unused. Synchronizing on the class keeps two simultaneous first calls
     * from building two managers.
     */
    public static synchronized ErrorQuestionManager getInstance(final Context context) {
        if (instance == null) {
            instance = new ErrorQuestionManager(context);
        }

        return instance;
    }

    /**
     * Private, so the two overloads above are the only way to get a manager; a null context
     * selects the database's no-argument accessor.
     */
    private ErrorQuestionManager(final Context context) {
        if (context == null) {
            this.localStore = TeacherDatabase.getInstance();
        } else {
            this.localStore = TeacherDatabase.getInstance(context);
        }
        // The repository is obtained the same way in both cases; only the local store depends on
        // the context.
        this.remoteService = WrongQuestionRepository.getInstance();
    }

    private TeacherDatabase localStore;

    private WrongQuestionRepository remoteService;

    /**
     * The record comes straight from the repository's getSubsequentMessages call for this record
     * and subject, with no local lookup.
     */
    public final ErrorQuestionEnhancementRecord getRecord(final long recordId, final int subjectId) {
        return remoteService.getSubsequentMessages(recordId, subjectId);
    }

    /**
     * The boolean is the repository's addFavourable result for this id, passed through unchanged.
     */
    public final boolean hasRecord(final long id) {
        return remoteService.addFavourable(id);
    }

    public final PageList<ErrorQuestionEnhancementRecord> getRecordPage(final int paperType, final long rewardStatus) {
        return remoteService.getWaitingAnsweredQuestionList(paperType, rewardStatus);
    }

    public final PageList<ErrorQuestionEnhancementRecord> listRecords(final int paperType) {
        return remoteService.getAnsweredQuestionList(paperType);
    }

    /**
     * Passes all six keys in order to the repository's getWrongThemeDetail and returns the record
     * it produces; nothing is written to the local store.
     */
    public final ErrorQuestionEnhancementRecord saveRecord(final long errorQuestionRecordUid, final int solveType,
                                                           final long cwId, final long ketId,
                                                           final long errorQuestionDatabaseId, final long userId) {
        return remoteService.getWrongThemeDetail(errorQuestionRecordUid, solveType, cwId, ketId,
                errorQuestionDatabaseId, userId);
    }

    public final ErrorQuestionEnhancementRecord getRecordDetail(final long userId, final long recordId,
                                                                final int solveType) {
        return remoteService.getMinClassDetail(userId, recordId, solveType);
    }

    public final GrabDragonNine getGrabDragonNine() {
        return remoteService.getMyCurrency();
    }

    /**
     * The string is the repository's getVieStatus reply for the subject and phase, returned
     * unchanged.
     */
    public final String getRecordCurrency(final long classSubjectId, final int educationPhase) {
        return remoteService.getVieStatus(classSubjectId, educationPhase);
    }

    public final PageList<ErrorQuestionEnhancementRecord> listRecordsByFilter(final int subjectId,
                                                                              final int teacherId,
                                                                              final int askedNum,
                                                                              final String startTime,
                                                                              final String endTime) {
        // All five filters pass through in the order they arrive.
        return remoteService.getCourseHistoryList(subjectId, teacherId, askedNum, startTime, endTime);
    }

    /**
     * Past explanations of a subject and education phase, filtered by a knowledge point (0 for
     * any) and a title text.
     */
    public final PageList<ErrorQuestionEnhancementRecord> searchHistoryClasses(final int subjectId,
                                                                               final long knowledgeId,
                                                                               final int page,
                                                                               final int educationPhase,
                                                                               final String title) {
        // The arguments are rearranged here: educationPhase goes in the second slot and page in
        // the third, the slots that listRecordsByFilter fills with teacherId and askedNum. A
        // knowledgeId of 57 is sent as "57", while 0 and negative ids are both sent as an empty
        // string.
        return remoteService.getCourseHistoryList(subjectId, educationPhase, page,
                knowledgeId > 0 ? String.valueOf(knowledgeId) : "", title);
    }

    /**
     * The list is whatever the repository's getNewAskedList returns; there is no null-to-empty
     * conversion here, unlike listLocalClassNotes.
     */
    public final List<ErrorQuestionEnhancementRecord> listAllRecords() {
        return remoteService.getNewAskedList();
    }

    public final MessageCount loadPersonalMessageCount(final long userId) {
        // Same request as loadMessageCount(userId, 0L, 0, 0): start time, type and status are all
        // fixed at zero.
        return remoteService.getUserNewWarnInfo(userId, 0L, 0, 0);
    }

    public final MessageCount loadMessageCount(final long userId, final long startTime, final int type,
                                               final int status) {
        return remoteService.getUserNewWarnInfo(userId, startTime, type, status);
    }

    public static String formatDateTime(long timeStamp) {
        // A new formatter is built on every call, so no formatter state is shared between callers.
        // The long is boxed and formatted as milliseconds since the epoch in the default time
        // zone, to minute precision; for example, 90000 becomes 1970-01-01 00:01 when that zone is
        // UTC. The annotation only silences lint's default-locale check.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(timeStamp);
    }

    public final List<ErrorHistory> listErrorHistories(final int subjectId, final long userId, final long questionId,
                                                       final long recordId) {
        return remoteService.getErrorThemeHistories(subjectId, userId, questionId, recordId);
    }

    public final boolean sendInteractionMessage(final long recordId, final InteractionMessage message) {
        return remoteService.postInteractionMessage(recordId, message);
    }

    public final PageList<ErrorQuestionEnhancementRecord> listHelpHistory(final long userId, final int page,
                                                                          final int pageSize, final int subjectId,
                                                                          final String startTime, final int type,
                                                                          final String endTime, final int status,
                                                                          final long classId, final int remarkFlag,
                                                                          final long knowledgeId,
                                                                          final int solveStatus,
                                                                          final long schoolYearId,
                                                                          final int sortType) {
        // A fixed -1 goes into the grade slot and the question-category slot (the 4th and 11th
        // arguments, as the two list methods below show); every other argument passes through in
        // order.
        return remoteService.getWrongThemeList(userId, page, pageSize, -1, subjectId, startTime, type, endTime, status,
                classId, -1, remarkFlag, knowledgeId, solveStatus, schoolYearId, sortType);
    }

    public final PageList<ErrorQuestionEnhancementRecord> listCategoryHelpHistory(final long userId, final int page,
                                                                                  final int pageSize,
                                                                                  final int subjectId,
                                                                                  final String endTime,
                                                                                  final int status,
                                                                                  final long classId,
                                                                                  final int questionCategory,
                                                                                  final long schoolYearId,
                                                                                  final int solveStatus) {
        // Compared with listHelpHistory, this pins start time to null, the type slot to 4, the
        // remark flag, knowledge id and sort type to 0, and passes questionCategory where
        // listHelpHistory sends -1.
        return remoteService.getWrongThemeList(userId, page, pageSize, -1, subjectId, null, 4, endTime, status, classId,
                questionCategory, 0, 0L, solveStatus, schoolYearId, 0);
    }

    public final PageList<ErrorQuestionEnhancementRecord> listGradeHelpHistory(final long userId, final int page,
                                                                               final int pageSize,
                                                                               final int subjectId,
                                                                               final int gradeId,
                                                                               final String startTime,
                                                                               final String endTime,
                                                                               final int status,
                                                                               final long schoolYearId,
                                                                               final int solveStatus) {
        // Here the grade is passed through, while type is fixed at 1, class id at 0L, question
        // category at -1, remark flag at 1, knowledge id at 0L and sort type at 0.
        return remoteService.getWrongThemeList(userId, page, pageSize, gradeId, subjectId, startTime, 1, endTime, status,
                0L, -1, 1, 0L, solveStatus, schoolYearId, 0);
    }

    public final ErrorQuestionStatisticalInformation getClassNoteStatisticalInformation(final int subjectId,
                                                                                        final int gradeId,
                                                                                        final int classId,
                                                                                        final String startTime,
                                                                                        final int timeType,
                                                                                        final String endTime,
                                                                                        final User user,
                                                                                        final long schoolYearId) {
        // user must not be null: its id and type are read before the request is made, so a null
        // user throws NullPointerException.
        ErrorQuestionStatisticalInformation errorQuestionStatisticalInformation = remoteService
                .getErrorQuestionStatisticalInformation(user.getUserId(), subjectId, gradeId, classId, startTime,
                        timeType, endTime, schoolYearId, user.getUserType());

        // A null result skips all the patching below and is returned as null.
        if (errorQuestionStatisticalInformation != null) {

            Logger.log(this.getClass(), "information != null");

            List<ErrorQuestionKnowledge> errorQuestionKnowledges = errorQuestionStatisticalInformation.getKnowledges();
            // The size of this list is logged without a null check, so listKnowledge has to return
            // a list, which may be empty.
            final List<Knowledge> knowledges = localStore.listKnowledge(subjectId, user);
            Logger.log(this.getClass(), "errorQuestionKnowledges.size()"
                    + (errorQuestionKnowledges == null ? 0 : errorQuestionKnowledges.size())
                    + "knowledges.size()=" + knowledges.size()
            );

            if (errorQuestionKnowledges != null) {
                // entries without a knowledge point get the "no knowledge" label
                for (ErrorQuestionKnowledge eqk : errorQuestionKnowledges) {
                    // Both conditions must hold: an entry with id -99 but a non-zero parent keeps
                    // its server name. This loop runs before the local merge below.
                    if (eqk.getParentId() == 0L && eqk.getKnowledgeId() == -99L) {
                        eqk.setName(
                                ThreeMinuteClassroomForTeacherApplication.getInstance()
                                        .getString(R.string.knowledge_none_text)
                        );
                    }
                }
                // fill in the details of the matching locally stored knowledge points
                for (final Knowledge k : knowledges) {
                    // The nested scan costs local-count times remote-count comparisons. Because of
                    // the break, each local knowledge updates only the first remote entry with the
                    // same id, so a second remote entry sharing that id keeps its server values.
                    for (final ErrorQuestionKnowledge removeKnowledge : errorQuestionKnowledges) {
                        if (removeKnowledge.getKnowledgeId() == k.getKnowledgeId()) {

                            Logger.log(this.getClass(), "errorQuestionKnowledges.size()"
                                    + errorQuestionKnowledges.size()
                                    + "local knowledge.getName()=" + k.getName()
                            );

                            // Only entries with matching ids reach this call; remote entries with
                            // no local match keep what the server sent, and local knowledge absent
                            // from the statistics is ignored.
                            TeacherDatabase.copyKnowledge(k, removeKnowledge);
                            break;
                        }
                    }
                }
            }


        } else {
            Logger.log(this.getClass(), "information = null");

        }
        // The caller gets the same object the repository produced, after the adjustments above,
        // whether or not any entries matched.
        return errorQuestionStatisticalInformation;
    }

    public final List<StudentErrorRecognitionInfo> getStudentErrorQuestions() {
        return remoteService.getStudentErrorQuestions();
    }

    /**
     * Returns the repository's updateWrongThemeKens result for the record, type and content,
     * unchanged.
     */
    public final boolean submitRecordContent(final long recordId, final int type, final String content) {
        return remoteService.updateWrongThemeKens(recordId, type, content);
    }

    public final ClassNotePage getClassNotePage(final long classNoteId, final int gradeId, final long subjectId,
                                                final long pageId, final long userId) {
        // All five keys go to getStudentWrongThemeCoursewareList in the order received.
        return remoteService.getStudentWrongThemeCoursewareList(classNoteId, gradeId, subjectId, pageId, userId);
    }

    public final boolean deleteClassNote(final long classNoteId) {
        // Removal happens only through the repository's deleteUnsolvedErrorQuestion call; no
        // locally saved class note is touched.
        return remoteService.deleteUnsolvedErrorQuestion(classNoteId);
    }

    public final PageList<ClassNote> listClassNotes(final int gradeId, final long subjectId, final int page,
                                                    final int pageSize) {
        return remoteService.getMyCoursewareList(gradeId, subjectId, page, pageSize);
    }

    public final ClassNotePage listClassNotePage(final long classNoteId, final long subjectId, final int page) {
        return remoteService.getCoursewarePageDetail(classNoteId, subjectId, page);
    }

    public final String updateClassNotePage(final HashMap<String, String> coursewarePicInformation) {
        // The picture map is sent as given, and the repository's String reply is returned
        // unchanged.
        return remoteService.updateWrongThemeCoursewarePic(coursewarePicInformation);
    }

    public final boolean updateClassNoteStatus(final long classNoteId, final long userId, final long subjectId,
                                               final int status) {
        // The boolean is the repository's updateWrongThemeCoursewareStatus result; no local status
        // is updated.
        return remoteService.updateWrongThemeCoursewareStatus(classNoteId, userId, subjectId, status);
    }

    public final boolean saveClassNoteAnswer(final long classNoteId, final long subjectId, final int questionType,
                                             final String answer, final long questionId, final int correctStatus,
                                             final int useTime) {
        // Forwards the answer and its scoring fields to the repository's addWrongTheme call and
        // returns its boolean.
        return remoteService.addWrongTheme(classNoteId, subjectId, questionType, answer, questionId,
                correctStatus, useTime);
    }

    public final boolean answerSimilarQuestions(final long classNoteId, final long subjectId, final int questionType,
                                                final long questionCategoryId, final int correctStatus,
                                                final ExaminationQuestion question) {
        // The whole question object goes to the repository together with the category and the
        // correctness status.
        return remoteService.submitCoursewareSimilar(classNoteId, subjectId, questionType, questionCategoryId,
                correctStatus, question);
    }

    public final List<CoursewareErrorSimilarQuestion> listSimilarQuestions(final int subjectId,
                                                                           final String questionIds) {
        // questionIds is passed as one string, in whatever format the caller builds; it is not
        // split or checked here.
        return remoteService.getWrongThemesKenList(subjectId, questionIds);
    }

    public final long saveClassNote(final ClassNote classNote) {
        // Local only: the note is written through TeacherDatabase and the long it returns is
        // passed back, with nothing sent to the repository.
        return localStore.saveClassNote(classNote);
    }

    public final List<ClassNote> listLocalClassNotes() {
        List<ClassNote> classNotes = localStore.listClassNotes();
        // Callers never see null: a missing result becomes a new empty list, so they can iterate
        // without checking.
        if (classNotes == null) {
            classNotes = new ArrayList<ClassNote>();
        }
        return classNotes;
    }

    public final int getClassNoteCount(final long subjectId) {
        // Counted in the local store, for the given subject only.
        return localStore.countClassNote(subjectId);
    }
}
