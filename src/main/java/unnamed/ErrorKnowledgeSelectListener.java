/*
 * Handles the choice of an error knowledge point in the error-recognition flow. It stores the
 * chosen point's id on the activity and reads it back into a result Intent aimed at the courseware
 * error screen. It then sets that Intent as the activity's OK result and leaves through the back
 * action, so the caller receives the id under the condition-id extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionKnowledge;
import com.daltevan.android.threeminuteclassforteacher.ui.errorrecognition.ErrorRecognitionCountActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectErrorAct;

/**
 * 选择了错误知识点
 */
public final class ErrorKnowledgeSelectListener implements KnowledgeClickCallback {

    final ErrorRecognitionCountActivity activity;

    /**
     * 选择错误知识点监听构造函数
     *
     * @param erroractivity 错误识别流程界面
     */
    public ErrorKnowledgeSelectListener(ErrorRecognitionCountActivity erroractivity) {
        super();
        activity = erroractivity;
    }

    @Override
    public final void onKnowledgeClick(ErrorQuestionKnowledge errorquestionknowledge) {
        // The numeric id becomes a String by concatenation with an empty string, and the extra
        // below is read back from the activity rather than taken from this value.
        ErrorRecognitionCountActivity.setKnowledgeIds(activity, errorquestionknowledge.getId() + "");
        Intent intent = new Intent(activity, CoursewareSelectErrorAct.class);
        intent.putExtra("question_class_record_act_condition_id", ErrorRecognitionCountActivity.getKnowledgeIds(activity));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.onBackPressed();
    }
}
