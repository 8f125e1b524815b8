/*
 * Toggles option index of a question, then sets every checkbox from the question's selection state
 * so the buttons match the model. Question type and answer type decide whether the change goes
 * through select or setSelected. Even when no branch matches, the checkboxes are still resynced.
 */
package unnamed;

import android.widget.CompoundButton;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.adapter.QuestionViewPagerAdapter;

import java.util.ArrayList;

public final class CheckStateTask extends CheckableTask{
    final QuestionViewPagerAdapter adapter;
    int index = 0;
    ExaminationQuestion question;
    ArrayList<CompoundButton> checkboxes;
    public CheckStateTask(QuestionViewPagerAdapter adapter, int index, ExaminationQuestion question, ArrayList checkboxes){
        super();
        this.adapter=adapter;
        this.index=index;
        this.question=question;
        this.checkboxes=checkboxes;
    }
    @Override
    public final boolean execute(){
        // Types 1 and 13 pick an option with select and clear it with setSelected(false); what
        // select does to other options is up to ExaminationQuestion.
        if (question.getQuestionType() == 1 || question.getQuestionType() == 13 ) {
            if(!question.isSelected(index))
                question.select(index);
            else
                question.setSelected(index, false);
        } else if(question.getAnswerType() == 3 && question.getRightAnswer().length() == 1){
            if(!question.isSelected(index))
                question.select(index);
            else
                question.setSelected(index, false);
        }else if (question.getQuestionType() == 2 || (question.getAnswerType() == 3 && question.getRightAnswer().length() > 1)) {
            // A plain flip of one index, leaving other options as they are; for example, if index
            // 2 is selected it becomes unselected.
            question.setSelected(index, !question.isSelected(index));
        }
        int i = 0; 
        // Checkbox i shows option i, so the list order must match option indexes.
        for(CompoundButton button : checkboxes){
            button.setChecked(question.isSelected(i));
            i++;
        }
        // Returns true on every path, including when no branch changed anything.
        return true;
    }
}
