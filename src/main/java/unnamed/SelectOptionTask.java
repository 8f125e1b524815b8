/*
 * Captures a page position, an option index, a question and its checkboxes when built. When the
 * task runs, every selection decision is left to the adapter's onOptionClicked, and the task
 * reports success.
 */
package unnamed;

import android.widget.CompoundButton;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.adapter.QuestionViewPagerAdapter;

import java.util.ArrayList;

/**
 * A task that hands the stored position, option index, question and checkboxes to
 * adapter.onOptionClicked.
 */
public final class SelectOptionTask extends unnamed.CheckableTask{
    final QuestionViewPagerAdapter adapter;
    int position = 0;
    int option;
    float downX = 0;
    float downY = 0;
    long downTime = 0;
    ArrayList<CompoundButton> checkboxes;
    ExaminationQuestion question;
    /**
     * The raw ArrayList is stored in a CompoundButton-typed field, so every element must be a
     * CompoundButton when the adapter uses it.
     */
    public SelectOptionTask(QuestionViewPagerAdapter adapter, int position, int index, ExaminationQuestion question, ArrayList checkboxes){
        super();
        this.adapter = adapter;
        this.position = position;
        // The constructor's index parameter is stored as option and becomes the second argument to
        // onOptionClicked, after position.
        option=index;
        this.checkboxes = checkboxes;
        this.question = question;
    }
    @Override
    public final boolean execute(){
        adapter.onOptionClicked(position, option, question, checkboxes);
        return true;
    }
}
