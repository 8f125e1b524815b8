/*
 * After every edit, copies the whole text of an answer field into the question's answer text. The
 * other two TextWatcher callbacks do nothing, so only the final content of each edit is used.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.adapter.QuestionViewPagerAdapter;

public final class AnswerTextWatcher implements TextWatcher {
    final QuestionViewPagerAdapter adapter;
    final ExaminationQuestion question;
    public AnswerTextWatcher(QuestionViewPagerAdapter adapter, ExaminationQuestion question){
        this.adapter=adapter;
        this.question=question;
    }
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count){}
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after){}
    @Override
    public final void afterTextChanged(Editable s){
        // An empty Editable is stored as an empty string literal rather than through toString;
        // otherwise the full text replaces the previous value.
        if (s.length() == 0) {
            question.setAnswerText("");
        } else {
            question.setAnswerText(s.toString());
        }
    }
}
