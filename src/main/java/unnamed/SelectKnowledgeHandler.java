/*
 * Runs the select-knowledge screen's message codes on the handler's thread. Code 101 starts the
 * background load, and 102 shows its result. Codes 1 and 2 report the outcome of a knowledge
 * submit. Code 0 resets the title, panel and no-content hint after the last chosen knowledge is
 * removed. Background threads reach the activity through this handler's activity field.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.SelectKnowledgeActivity;

/**
 * 选择知识点消息Handler类
 */
public final class SelectKnowledgeHandler extends Handler {

    final SelectKnowledgeActivity activity;

    public SelectKnowledgeHandler(SelectKnowledgeActivity selectknowledgeactivity) {
        super();
        activity = selectknowledgeactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                SelectKnowledgeActivity.unfocusTitle(activity, R.color.record_question_task_can_not_submit_color);
                SelectKnowledgeActivity.collapsePanel(activity);
                SelectKnowledgeActivity.getNoContentTextView(activity).setVisibility(View.GONE);
                break;

            case 1:
                activity.hideLoadingDialog();
                SelectKnowledgeActivity.saveAndFinish(activity);
                break;

            case 2:
                activity.hideLoadingDialog();
                ToastUtil.show(activity, R.string.upload_knowledge_is_fail, Toast.LENGTH_SHORT);
                break;

            case 101:
                (new KnowledgeLoadThread(this)).start();
                break;

            case 102:
                activity.hideLoadingDialog();
                // A non-empty list shows the list view with the count of preset selections and
                // builds the knowledge tree; an empty list shows the no-data view instead.
                if (SelectKnowledgeActivity.getKnowledgeList(activity).size() > 0) {
                    SelectKnowledgeActivity.applyCountTextColor(activity, R.color.record_question_task_can_not_submit_color);
                    SelectKnowledgeActivity.getTitleRightTextView(activity).setTextColor(SelectKnowledgeActivity.getCachedResources(activity).getColor(R.color.green_529a04));
                    SelectKnowledgeActivity.getNoDataView(activity).setVisibility(View.GONE);
                    SelectKnowledgeActivity.getListView(activity).setVisibility(View.VISIBLE);
                    SelectKnowledgeActivity.getCountTextView(activity).setText(activity.getResources().getString(R.string.record_konwledge_choose_count, new Object[] {
                            Integer.valueOf(SelectKnowledgeActivity.getSelectedKnowledges(activity).size())
                    }));
                    SelectKnowledgeActivity.buildKnowledgeTree(activity);
                } else {
                    // The empty branch colors the count text green, the reverse of the
                    // cannot-submit color used when items exist.
                    SelectKnowledgeActivity.applyCountTextColor(activity, R.color.green_529a04);
                    SelectKnowledgeActivity.getListView(activity).setVisibility(View.GONE);
                    SelectKnowledgeActivity.getNoDataView(activity).setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }
}
