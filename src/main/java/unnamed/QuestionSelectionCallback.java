/*
 * Reports a question whose selection changed, together with a set of Long ids.
 */
package unnamed;

import com.daltevan.android.common.model.ExaminationQuestion;

import java.util.Set;

public interface QuestionSelectionCallback {
    void onSelectionChanged(ExaminationQuestion selectedQuestion, Set<Long> ids);
}
