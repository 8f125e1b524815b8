/*
 * Orders Knowledge values by ascending getSort(), leaving equal sorts to the ordering that
 * Knowledge's own compareTo gives.
 */
package unnamed;

import com.daltevan.android.common.model.Knowledge;

import java.util.Comparator;

/**
 * Orders knowledge points by their sort number, then by id.
 */
public final class KnowledgeComparator implements Comparator<Knowledge> {

    final TeacherDatabase database;

    public KnowledgeComparator(TeacherDatabase database) {
        this.database = database;
    }

    @Override
    public int compare(Knowledge first, Knowledge second) {
        if (first.getSort() != second.getSort()) {
            // Comparing instead of subtracting cannot overflow; sorts 2 and 5 give -1, and sorts 5
            // and 2 give 1.
            return first.getSort() < second.getSort() ? -1 : 1;
        }
        return first.compareTo(second);
    }
}
