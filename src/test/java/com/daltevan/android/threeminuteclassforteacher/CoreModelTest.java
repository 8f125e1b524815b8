/*
 * Checks model classes filled from the replacement server's JSON, their round trip through
 * TeacherDatabase and its annotation-driven row store, Parcel round trips, and @ViewInject binding
 * on two screens. Most tests sign in first so the server returns the teacher's data. waitingRecord
 * fetches a page of error-enhancement records and finds one by its wrong-question id. The database
 * test reaches the private dbHelper by reflection to write Knowledge rows directly and checks the
 * composite-key replace rule.
 */
package com.daltevan.android.threeminuteclassforteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.common.model.PageList;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainHistoryClassActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.user.LoginAct;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

import unnamed.DatabaseHelper;
import unnamed.ErrorQuestionManager;
import unnamed.TeacherDatabase;

/** Issue 3: models read from the server's JSON, rows through the annotations, @ViewInject. */
public class CoreModelTest extends AppTestCase {

    /**
     * Requests page 1 with second argument 0 and scans it linearly. A miss fails with the whole
     * list in the message, which shows what the server did return.
     */
    private ErrorQuestionEnhancementRecord waitingRecord(long wrongId) {
        PageList<ErrorQuestionEnhancementRecord> page = ErrorQuestionManager.getInstance().getRecordPage(1, 0);
        for (ErrorQuestionEnhancementRecord record : page.getResultList()) {
            if (record.getErrorRecordId() == wrongId) {
                return record;
            }
        }
        throw new AssertionError("no record " + wrongId + " in " + page.getResultList());
    }

    @Test
    public void serverRecordJsonFillsNestedModelsAndLists() throws Exception {
        signIn("teacher", "123456");
        // Record 3002 is the seeded record whose nested question, messages, uploader and knowledge
        // ids are asserted below.
        ErrorQuestionEnhancementRecord record = waitingRecord(3002);

        ExaminationQuestion question = record.getErrorExaminationQuestion();
        assertEquals(5006, question.getQuestionId());
        assertEquals(4, question.getOptionCount());
        assertEquals("A", question.getRightAnswer());
        assertEquals("Why is it not 7?", record.getStudentQuestions().get(0).getContentText());
        assertEquals("Can you explain it once more?",
                record.getSubsequentInteractionMessages().get(0).getContentText());
        assertEquals("Why is it not 7?", record.getErrorHistories().get(0).getContentText());
        assertEquals("Han Meimei", record.getUploader().getRealName());
        assertEquals(8, record.getCurrencyNum());
        assertTrue(record.getHasNewAsked());
        // init() splits the knowledge ids the server sends as text
        assertEquals(Long.valueOf(107), record.getKnowledgeIds().get(0));
    }

    @Test
    public void rowsWrittenThroughTheAnnotationsReadBack() throws Exception {
        signIn("teacher", "123456");
        TeacherDatabase db = TeacherDatabase.getInstance(app);

        // LIST and JAVABEAN columns: the record keeps its nested question and messages
        ErrorQuestionEnhancementRecord record = waitingRecord(3002);
        // saveErrorRecord returns -1 for a record already stored, so the first save must succeed,
        // the second must be refused, and one row remains.
        assertTrue(db.saveErrorRecord(record) != -1);
        assertEquals(-1, db.saveErrorRecord(record));
        List<ErrorQuestionEnhancementRecord> saved = db.listErrorRecords();
        assertEquals(1, saved.size());
        assertEquals(5006, saved.get(0).getErrorExaminationQuestion().getQuestionId());
        assertEquals(4, saved.get(0).getErrorExaminationQuestion().getOptionCount());
        assertEquals("Why is it not 7?", saved.get(0).getStudentQuestions().get(0).getContentText());

        // composite key (knowledge_id, subject_id): the same pair replaces its row, another subject adds one
        Field field = DatabaseHelper.class.getDeclaredField("dbHelper");
        field.setAccessible(true);
        DatabaseHelper.ModelStore rows = (DatabaseHelper.ModelStore) field.get(db);
        Knowledge knowledge = new Knowledge();
        knowledge.knowledgeId = 102;
        knowledge.subjectId = 2;
        knowledge.name = "Rational numbers";
        // Three inserts. The second reuses the pair (102, 2) and replaces the first row's name.
        // The third moves to subject 3 and adds a row. The query by knowledge_id therefore returns
        // 2 rows, and because they are ordered by subject_id, index 0 is subject 2 with the new
        // name.
        rows.insert(knowledge);
        knowledge.name = "Rational numbers and zero";
        rows.insert(knowledge);
        knowledge.subjectId = 3;
        rows.insert(knowledge);
        List<Knowledge> stored = rows.queryList(Knowledge.class, "knowledge_id = ?", new String[] {"102"}, "subject_id");
        assertEquals(2, stored.size());
        assertEquals("Rational numbers and zero", stored.get(0).getName());
    }

    @Test
    public void loginCounterLetsTheStoredTeacherInFifteenTimes() throws Exception {
        long id = signIn("teacher", "123456").getUserId();
        TeacherDatabase db = TeacherDatabase.getInstance(app);
        // Each takeActiveTeacher call lowers the expiry count by one: 15 calls read 14 down to 0,
        // and the 16th, after the loop, returns null.
        for (int left = 14; left >= 0; left--) {
            Teacher teacher = db.takeActiveTeacher();
            assertEquals(id, teacher.getUserId());
            assertEquals(left, teacher.getExpiredTimes());
            // the LIST columns come back from the row
            assertEquals(2, teacher.getTeachSubjects().get(0).getSubjectId());
            assertEquals("No. 1 Middle School", teacher.getSchools().get(0).getSchoolName());
        }
        assertNull(db.takeActiveTeacher());
    }

    /** A signed-in teacher and a knowledge tree linked both ways come back whole from a Parcel. */
    @Test
    public void parcelledTeacherAndKnowledgeTreeComeBackWhole() throws Exception {
        Teacher teacher = signIn("teacher", "123456");
        Parcel parcel = Parcel.obtain();
        teacher.writeToParcel(parcel, 0);
        // Rewinds the parcel after writing; without this, createFromParcel would start reading at
        // the end of the data.
        parcel.setDataPosition(0);
        Teacher teacherCopy = Teacher.CREATOR.createFromParcel(parcel);
        assertEquals(teacher.getUserId(), teacherCopy.getUserId());
        assertEquals(teacher.getUsername(), teacherCopy.getUsername());
        assertEquals(2, teacherCopy.getTeachSubjects().get(0).getSubjectId());
        assertEquals("No. 1 Middle School", teacherCopy.getSchools().get(0).getSchoolName());

        Knowledge root = new Knowledge();
        root.setKnowledgeId(1);
        Knowledge leaf = new Knowledge();
        leaf.setKnowledgeId(2);
        // Only the leaf is given a parent, yet writing the root carries the leaf, so setParent
        // must also enter the leaf in the root's children.
        leaf.setParent(root);
        parcel = Parcel.obtain();
        root.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Knowledge rootCopy = Knowledge.CREATOR.createFromParcel(parcel);
        assertEquals(2, rootCopy.getChildren().get(0).getKnowledgeId());
        // assertSame checks identity: the restored child's parent is the restored root object
        // itself, not a second copy.
        assertSame(rootCopy, rootCopy.getChildren().get(0).getParent());
    }

    @Test
    public void viewInjectFillsTheScreensFields() throws Exception {
        // LoginAct is checked before sign-in; the second screen needs a signed-in teacher to open.
        assertInjected(open(LoginAct.class, new Intent()));
        signIn("teacher", "123456");
        // fields of a screen below CheckUserLoginStatusAct
        assertInjected(open(ErrorCorrectExplainHistoryClassActivity.class, new Intent()));
    }

    private static void assertInjected(Activity screen) throws Exception {
        int count = 0;
        for (Field field : screen.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject != null) {
                field.setAccessible(true);
                Object view = field.get(screen);
                assertNotNull(field.getName(), view);
                assertSame(field.getName(), screen.findViewById(inject.id()), view);
                count++;
            }
        }
        assertTrue(count > 0);
    }
}
