/*
 * Dialog list listener for the option pickers in RecordErrorQuestionActivity. The chosen text
 * replaces the shared buffer, a subject or question-type pick updates the activity's ids, and
 * applySelection then updates the label view. type is the string resource id naming the picker,
 * and items and values are parallel arrays indexed by the clicked row.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordErrorQuestionActivity;

public final class RecordErrorOptionListener implements DialogInterface.OnClickListener {
    public RecordErrorOptionListener(RecordErrorQuestionActivity activity, StringBuffer buffer, String[] content,
                                  int optionType, Integer[] value, TextView label, int questionTypeIndex) {
        this.activity = activity;
        this.buffer = buffer;
        items = content;
        type = optionType;
        values = value;
        view = label;
        questionTypeId = questionTypeIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean flag;
        dialog.dismiss();
        buffer.delete(0, buffer.length());
        buffer.append(items[which]);
        if (type == R.string.subject_select_text) {
            // the subject may only change while nothing subject-specific has been set
            flag = StringUtils2.isEmpty(new String[] { RecordErrorQuestionActivity.getQuestionTask(activity).getContent() });
            // Because && binds before ||, the subject changes only if it is the current one, or if
            // there is no examination question and the task content is empty. Switching from
            // subject 3 to 5 after content was entered is refused.
            if (RecordErrorQuestionActivity.getSubjectId(activity) == values[which].intValue() || RecordErrorQuestionActivity.getExaminationQuestion(activity) == null && flag) {
                RecordErrorQuestionActivity.setSubjectId(activity, values[which].intValue());
            } else {
                // Returning skips applySelection, so the label keeps its old text although the
                // buffer already holds the new choice.
                return;
            }
        } else if (type == R.string.question_type_text) {
            RecordErrorQuestionActivity.setQuestionTypeId(activity, values[which].intValue());
        }
        RecordErrorQuestionActivity.applySelection(activity, view, type, questionTypeId, buffer);
    }

    final RecordErrorQuestionActivity activity;
    final StringBuffer buffer;
    final String items[];
    final TextView view;
    final int questionTypeId;
    final Integer values[];
    final int type;
}
