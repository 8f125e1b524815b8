/*
 * Stores a downloaded knowledge list for one subject and education step in TeacherDatabase,
 * together with a KnowledgeChapterVersion row for that subject. TeacherDatabase.fetchKnowledge
 * creates this callback when needsSync says the local copy is stale. The rows written here are
 * what its later local queries and needsSync checks find.
 */
package unnamed;

import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.common.model.KnowledgeChapterVersion;

import java.util.List;

final class KnowledgeFetchCallback
        extends ResponseCallback {
    final TeacherDatabase database;
    final int subjectId;
    final int educationStep;

    KnowledgeFetchCallback(TeacherDatabase database, int subjectId, int educationStep) {
        this.database = database;
        this.subjectId = subjectId;
        this.educationStep = educationStep;
    }

    @Override
    public final Object onSuccess(String response) {
        Object result = response;
        List<Knowledge> list = JsonParser.parseList(Knowledge.class, response);
        if (list != null) {
            for (Knowledge k : list) {
                // Each record is stamped with the subject and step this request was made for,
                // because fetchKnowledge filters local rows on subject_id and education_step.
                k.setSubjectId(Integer.valueOf(subjectId));
                k.setEducationStep(educationStep);
            }
            database.dbHelper.insert(list);
            // The version row ties table name "Knowledge" to this subject; needsSync looks it up
            // by table_name and subject_id to decide whether to fetch again.
            KnowledgeChapterVersion version = new KnowledgeChapterVersion();
            version.resetVersionNum();
            version.setTableName("Knowledge");
            version.setSubjectId(Integer.valueOf(subjectId));
            version.clearTextbookId();
            database.dbHelper.insert(version);
            result = list;
        }
        // Returns the parsed list when parsing succeeds, otherwise the raw body; nothing is stored
        // on a parse failure.
        return result;
    }

    @Override
    public final Object onFailure(String response) {
        return response;
    }
}
