/*
 * Keeps one process-wide database, built on DatabaseHelper and reached through getInstance,
 * holding teacher, place, knowledge, error-question and class-note models. Creating the instance
 * starts a PreloadThread that seeds City and Area when they are empty. Teacher rows carry a status
 * and an expired_times counter that takeActiveTeacher spends one unit at a time. Per-user methods
 * call loadCurrentUser to copy the signed-in user's id into userId and then filter on it.
 * fetchKnowledge asks needsSync whether to issue a request whose KnowledgeFetchCallback writes
 * fetched rows back here.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daltevan.android.common.context.LosApp;
import com.daltevan.android.common.http.HttpUtil;
import com.daltevan.android.common.http.Parameter;
import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.InteractionMessage;
import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.common.model.KnowledgeChapterVersion;
import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.Area;
import com.daltevan.android.threeminuteclassforteacher.model.City;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionKnowledge;
import com.daltevan.android.threeminuteclassforteacher.model.School;
import com.daltevan.android.threeminuteclassforteacher.model.TeachSubject;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TeacherDatabase
        extends DatabaseHelper {
    /**
     * Guards creation of the single instance in both getInstance overloads.
     */
    private static final Object lock = new Object();
    private static TeacherDatabase instance = null;
    /**
     * Cached id of the current user, refreshed by loadCurrentUser; 0 means no user has been seen
     * yet.
     */
    private long userId = 0L;

    private TeacherDatabase() {
        this((Context) null);
    }

    private TeacherDatabase(Context context) {
        // Seeding runs on a separate thread, so getInstance returns without waiting for it;
        // readers of City or Area right after first creation may see the tables still filling.
        super(context, 11);
        Thread preloadThread = new PreloadThread(this);
        preloadThread.setPriority(5); // Thread.NORM_PRIORITY
        preloadThread.start();
    }

    /**
     * Whichever overload runs first decides the Context; later calls, with or without a context,
     * return that same instance and ignore their argument.
     */
    public static TeacherDatabase getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new TeacherDatabase();
            }
            return instance;
        }
    }

    public static TeacherDatabase getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new TeacherDatabase(context);
            }
            return instance;
        }
    }

    @Override
    public final String getDatabaseName() {
        return "ThreeMinuteClassroomTeacher.db";
    }

    @Override
    public final Class<?>[] getModelClasses() {
        // Every model this class inserts or queries (Teacher, City, Area, Knowledge,
        // KnowledgeChapterVersion, ErrorQuestionEnhancementRecord, ClassNote) appears in this list
        // of 13.
        return new Class<?>[]{
                Teacher.class, TeachSubject.class,
                Area.class, City.class, School.class,
                Knowledge.class, KnowledgeChapterVersion.class,
                InteractionMessage.class, ExaminationQuestion.class,
                ErrorQuestionKnowledge.class, ErrorQuestionEnhancementRecord.class,
                ClassNote.class, ClassNotePage.class
        };
    }

    /**
     * Seeding is keyed on row counts, not a flag: a table with even one row is left alone. Area is
     * filled from both the province and district sources under a single check.
     */
    public final void preloadBaseData() {
        if (countRows("City", "id") == 0) {
            dbHelper.insert(City.fromRows(CityListSource.getCities()));
        }
        if (countRows("Area", "id") == 0) {
            dbHelper.insert(Area.fromRows(ProvinceListSource.getProvinces()));
            dbHelper.insert(Area.fromRows(DistrictListSource.getDistricts()));
        }
    }

    private int countRows(String table, String idColumn) {
        int count = 0;
        // Selects the column expression count(id) with an empty selection. A null cursor or one
        // with no first row yields 0, which counts as empty and triggers seeding.
        Cursor cursor = dbHelper.query(table, new String[]{" count(" + idColumn + ") "}, "", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Returns the first teacher whose status is 2 and whose expired_times is above 0, after
     * lowering that count by one in both the object and its row. Example: expired_times 3 comes
     * back as 2 and the row stores 2. When it reaches 0 the query matches nothing and null is
     * returned.
     */
    public final Teacher takeActiveTeacher() {
        Teacher teacher = dbHelper.queryOne(Teacher.class, "status = ? and expired_times > 0 ",
                new String[]{Integer.toString(2)});
        if (teacher != null) {
            int expiredTimes = teacher.getExpiredTimes();
            if (teacher != null) {
                ContentValues values = new ContentValues();
                if (teacher.getStatus() == 2 && expiredTimes > 0) {
                    teacher.setExpiredTimes(--expiredTimes);
                    values.put("expired_times", expiredTimes);
                    dbHelper.update("teacher", values, "user_id = ? ",
                            new String[]{Long.toString(teacher.getUserId())});
                } else if (teacher.getStatus() != 0) {
                    values.put("status", 0);
                    dbHelper.update("teacher", values, "user_id = ? ",
                            new String[]{Long.toString(teacher.getUserId())});
                }
            }
        }
        return teacher;
    }

    public final List<Teacher> listTeachers() {
        // Null selection returns every teacher, most recently updated first; updateTeacher
        // refreshes that timestamp on each save.
        return dbHelper.queryList(Teacher.class, null, null, "last_update_time DESC");
    }

    /**
     * Tries an update by user_id first and inserts only when it reports 0 rows or -1. The result
     * is therefore a row count from update or the value from insert, depending on which path ran.
     */
    public final long saveTeacher(Teacher teacher) {
        long result = updateTeacher(teacher);
        if (result == -1L || result == 0L) {
            result = dbHelper.insert(teacher);
        }
        return result;
    }

    /**
     * Refreshes userId only when the application has a current user; otherwise the previous value
     * stays. Once a user has been seen, later calls keep returning true with that id.
     */
    private boolean loadCurrentUser() {
        LosApp app = ThreeMinuteClassroomForTeacherApplication.getInstance();
        if (app != null && app.getCurrentUser() != null) {
            userId = app.getCurrentUser().getUserId();
        }
        return userId != 0L;
    }

    public final int updateTeacher(Teacher teacher) {
        // The caller's Teacher object is modified too, and listTeachers orders by this value.
        teacher.setLastUpdateTime(System.currentTimeMillis());
        return dbHelper.update(teacher, "user_id = ? ",
                new String[]{Long.toString(teacher.getUserId())});
    }

    public final int deleteTeacher(long userId) {
        // Rows of teacher are matched on user_id; the int is whatever dbHelper.execute reports.
        return dbHelper.execute("teacher", "user_id = ? ",
                new String[]{Long.toString(userId)});
    }

    public final List<Area> getAreasByCode(String code) {
        // Only the first two characters of code form the LIKE prefix: "110105" becomes "11%",
        // matching every code that starts with 11, highest code first. A code shorter than two
        // characters makes substring throw StringIndexOutOfBoundsException.
        return dbHelper.queryList(Area.class, "code like ? order by code desc ",
                new String[]{code.substring(0, 2) + "%"});
    }

    public final List<City> getCitiesByCode(String code) {
        return dbHelper.queryList(City.class, "code like ? order by code desc ",
                new String[]{code.substring(0, 2) + "%"});
    }

    /**
     * Inserts the record only when a current user exists and no row with the same error_record_id
     * already belongs to that user. It returns -1 when there is no user or on a duplicate,
     * otherwise the insert's result.
     */
    public final long saveErrorRecord(ErrorQuestionEnhancementRecord record) {
        long result = -1L;
        if (loadCurrentUser()) {
            long recordId = record.getErrorRecordId();
            List<ErrorQuestionEnhancementRecord> existingList;
            boolean exists = loadCurrentUser() && (existingList = dbHelper.queryList(
                    ErrorQuestionEnhancementRecord.class,
                    " error_record_id = ? and teacher_user_id = ? ",
                    new String[]{Long.toString(recordId), Long.toString(userId)})) != null &&
                    !existingList.isEmpty();
            if (!exists) {
                // Stamping the owner lets listErrorRecords and countErrorRecord find this row by
                // teacher_user_id.
                record.setTeacherUserId(userId);
                result = dbHelper.insert(record);
            }
        }
        return result;
    }

    public final List<ErrorQuestionEnhancementRecord> listErrorRecords() {
        // Uses the cached userId without calling loadCurrentUser, so it depends on an earlier call
        // having set it; with userId still 0 it filters on teacher_user_id = 0.
        List<ErrorQuestionEnhancementRecord> list = dbHelper.queryList(
                ErrorQuestionEnhancementRecord.class,
                " teacher_user_id = ? ",
                new String[]{Long.toString(userId)},
                "question_send_time desc ");
        // A null query result becomes an empty list, so callers always get a list.
        return list == null ? new ArrayList<>() : list;
    }

    public final int countOldErrorRecords() {
        // records sent more than one day minus one minute ago
        return dbHelper.execute("error_question_enhancement_record",
                " question_send_time < ? ",
                new String[]{Long.toString(System.currentTimeMillis() - 86400000L + 60000L)});
    }

    public final int countErrorRecord(long recordId) {
        // -1 signals that no current user was found; otherwise the value comes from
        // dbHelper.execute.
        return !loadCurrentUser() ? -1 : dbHelper.execute("error_question_enhancement_record",
                " error_record_id = ? and teacher_user_id = ? ",
                new String[]{Long.toString(recordId), Long.toString(userId)});
    }

    final List<Knowledge> listKnowledge(int subjectId, User user) {
        // Builds the same condition as listKnowledgeBySubject, so both return the same list for
        // the same arguments.
        String condition = " subject_id = " + subjectId;
        return fetchKnowledge(subjectId, condition, user);
    }

    public final List<Knowledge> listKnowledgeBySubject(int subjectId, User user) {
        return fetchKnowledge(subjectId, " subject_id = " + subjectId, user);
    }

    /**
     * Builds the local filter from the subject condition plus the user's study step, and asks
     * needsSync whether the server should be queried first. It then reads and sorts the local
     * rows; the result may be null if the query returns null.
     */
    private List<Knowledge> fetchKnowledge(int subjectId, String condition, User user) {
        int studyStep = user.getStudyStep();
        String selection;
        if (!StringUtils2.isEmpty(condition)) {
            selection = condition + " and education_step = " + studyStep;
        } else {
            selection = "education_step = " + studyStep;
        }
        if (needsSync("Knowledge", subjectId, "knowledge_id", studyStep)) {
            Parameter params = new Parameter();
            params.put("user_id", user.getUserId());
            params.setSubjectId(subjectId);
            // A step of 0 or below is left out of the request but still appears in the local
            // filter as education_step = 0 or the negative value.
            if (studyStep > 0) {
                params.put("education_phase", studyStep);
            }
            HttpUtil.request("ken/getKen.action", params,
                    new KnowledgeFetchCallback(this, subjectId, studyStep));
        }
        // The local read follows the request immediately, so rows added by KnowledgeFetchCallback
        // appear here only if they were inserted before this line runs.
        List<Knowledge> knowledgeList = dbHelper.queryList(Knowledge.class, selection, null, null);
        if (knowledgeList != null && !knowledgeList.isEmpty()) {
            Collections.sort(knowledgeList, new KnowledgeComparator(this));
        }
        return knowledgeList;
    }

    /**
     * Returns true when the table has no rows for this subject and step or the cursor is null.
     * When rows exist, it returns true only if no version row is found or its version_num is 0.
     * Example: rows present with version_num 3 gives false, and no request is made.
     */
    private boolean needsSync(String tableName, int subjectId, String columnName, int studyStep) {
        boolean shouldSync = true;
        boolean versionIsZero = false;
        String dbTableName = null;
        String[] selectionArgs = null;
        // Only "Chapter" and "Knowledge" get a filter; any other table name leaves selection null
        // and checks the whole table. The Chapter filter does not use subjectId.
        if ("Chapter".equals(tableName)) {
            dbTableName = "textbook_id = ? ";
            selectionArgs = new String[]{"-1"};
        } else if ("Knowledge".equals(tableName)) {
            dbTableName = "subject_id = ? and education_step = ? ";
            selectionArgs = new String[]{subjectId + "", studyStep + ""};
        }
        Cursor cursor = dbHelper.query(tableName, new String[]{columnName}, dbTableName, selectionArgs);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.close();
            Cursor versionCursor = dbHelper.query("KnowledgeChapterVersion",
                    new String[]{"version_num"},
                    "table_name = ? and subject_id = ? and textbook_id = ?",
                    new String[]{tableName, Integer.toString(subjectId), Long.toString(-1L) + ""});
            if (versionCursor != null && versionCursor.moveToFirst()) {
                if (versionCursor.moveToFirst()) {
                    try {
                        // If reading the value throws, versionIsZero stays false, so the method
                        // reports no sync needed.
                        versionIsZero = versionCursor.getInt(0) == 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                versionCursor.close();
                Logger.log(getClass(), "is update = " + versionIsZero);
                shouldSync = versionIsZero;
            } else if (versionCursor != null) {
                versionCursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return shouldSync;
    }

    /**
     * Copies the fields of src onto dst only when src.equals(dst) is true, and returns whether the
     * copy happened; the outcome rests on Knowledge.equals accepting an ErrorQuestionKnowledge.
     */
    static boolean copyKnowledge(Knowledge src, ErrorQuestionKnowledge dst) {
        if (src.equals(dst)) {
            dst.setName(src.getName());
            dst.setKnowledgeId(src.getKnowledgeId());
            dst.setLevels(src.getLevels());
            dst.setChildKnowledge((List) src.getChildren());
            dst.setParent(src.getParent());
            dst.setParentId(src.getParentId());
            dst.setSubjectId(src.getSubjectId());
            dst.setSort(src.getSort());
            return true;
        }
        return false;
    }

    /**
     * Returns the current user's notes newest first by db_id, or an empty list when there is no
     * current user or the query returns null.
     */
    final List<ClassNote> listClassNotes() {
        if (!loadCurrentUser()) {
            return new ArrayList<>();
        }
        List<ClassNote> result = dbHelper.queryList(ClassNote.class,
                " user_id = ? order by db_id desc", new String[]{String.valueOf(userId)});
        return result == null ? new ArrayList<>() : result;
    }

    public final int countClassNote(long noteId) {
        // -1 means no current user; otherwise the result of dbHelper.execute for the given note id
        // and this user.
        return !loadCurrentUser() ? -1 : dbHelper.execute("class_note",
                " db_id = ? and user_id = ? ",
                new String[]{Long.toString(noteId), Long.toString(userId)});
    }

    /**
     * Returns -1 with no current user. Otherwise it stamps the user id, inserts the note and
     * returns the db_id of this user's highest-db_id note, taken as the one just inserted. It
     * returns 0 when the insert gives a row id of 0 or less or the lookup finds nothing.
     */
    final long saveClassNote(ClassNote note) {
        if (!loadCurrentUser()) {
            return -1L;
        }
        note.setUserId(userId);
        long rowId = dbHelper.insert(note);
        long result = 0L;
        List<ClassNote> notes = null;
        if (rowId > 0L) {
            // limit 0,1 takes one row from offset 0, so combined with db_id desc it picks only the
            // newest note.
            notes = dbHelper.queryList(ClassNote.class,
                    " user_id = ? order by db_id desc limit 0,1 ",
                    new String[]{Long.toString(userId)});
        }
        if (notes != null && !notes.isEmpty()) {
            result = notes.get(0).getDbId();
        }
        return result;
    }
}
