/*
 * Message handler for ErrorQuestionSelectLatitude. Code 101 starts a LatitudeKnowledgeLoadThread,
 * and code 102, sent by that thread, hides the loading dialog and shows either the knowledge tree
 * or the no-data view. Codes 1, 2 and 3 each show a toast. DatePickedListener sends 1 when an end
 * date precedes the start, and 3 when a picked date is later than now.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.ErrorQuestionSelectLatitude;

public final class LatitudeMessageHandler extends Handler {

    final ErrorQuestionSelectLatitude latitudeActivity;

    public LatitudeMessageHandler(final ErrorQuestionSelectLatitude latitudeActivity) {
        this.latitudeActivity = latitudeActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                // The handler passes itself so the thread can reach the activity and post its
                // result back here.
                new LatitudeKnowledgeLoadThread(this).start();
                break;
            // Sent by LatitudeKnowledgeLoadThread after the knowledge list and selections are set.
            case 102:
                latitudeActivity.dismissLoadingDialog();
                // Exactly one of the list view and the no-data view is left visible, and the tree
                // is built only when there is data.
                if (ErrorQuestionSelectLatitude.getKnowledges(latitudeActivity).size() > 0) {
                    ErrorQuestionSelectLatitude.getNoDataView(latitudeActivity).setVisibility(View.GONE);
                    ErrorQuestionSelectLatitude.getKnowledgeListView(latitudeActivity).setVisibility(View.VISIBLE);
                    ErrorQuestionSelectLatitude.buildKnowledgeTree(latitudeActivity);
                } else {
                    ErrorQuestionSelectLatitude.getKnowledgeListView(latitudeActivity).setVisibility(View.GONE);
                    ErrorQuestionSelectLatitude.getNoDataView(latitudeActivity).setVisibility(View.VISIBLE);
                }
                break;
            // Sent when the chosen end date is before the start date.
            case 1:
                ToastUtil.show(latitudeActivity.getApplicationContext(), R.string.search_by_self_dialog_toast_text, Toast.LENGTH_SHORT);
                break;
            // Sent when a chosen start or end date is later than now.
            case 3:
                ToastUtil.show(latitudeActivity.getApplicationContext(), R.string.please_choose_new_start_time_text, Toast.LENGTH_SHORT);
                break;
            case 2:
                ToastUtil.show(latitudeActivity.getApplicationContext(), R.string.please_choose_start_time_text, Toast.LENGTH_SHORT);
                break;
        }
    }
}
