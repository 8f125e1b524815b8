/*
 * Reacts to messages posted to the statistics screen and drives a query through the activity's
 * querying flag and loading dialog. Codes 4 and 100 start a query only while the flag is clear:
 * they show the dialog, set the flag, and send a code-1 message carrying the same arg1 to the
 * activity's taskHandler. Codes 102 and 3 clear the flag and close the dialog, and 102 also
 * chooses between the result list and the no-data view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.errorrecognition.ErrorRecognitionCountActivity;

public final class ErrorRecognitionCountHandler extends Handler
{
    final ErrorRecognitionCountActivity activity;

    public ErrorRecognitionCountHandler(ErrorRecognitionCountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;
        case 4:
            // The flag drops repeat requests: a second code-4 message arriving before 102 or 3
            // clears it reaches the break and does nothing.
            if (!ErrorRecognitionCountActivity.isQuerying(this.activity))
            {
                this.activity.showLoadingDialog(R.string.loading_text);
                // Only code 4 rebuilds the knowledge ids before posting, so code 100 queries with
                // whatever ids were joined last.
                ErrorRecognitionCountActivity.joinKnowledgeIds(this.activity);
                ErrorRecognitionCountActivity.setQuerying(this.activity, true);
                Message.obtain(this.activity.taskHandler, 1, message.arg1, 0).sendToTarget();
                return;
            }
            break;
        case 102:
            ErrorRecognitionCountActivity.setQuerying(this.activity, false);
            this.activity.dismissLoadingDialog();
            // A null result hides the list and shows the no-data view instead.
            if (this.activity.statisticalInformation != null)
            {
                ErrorRecognitionCountActivity.getNoDataView(this.activity).setVisibility(View.GONE);
                ErrorRecognitionCountActivity.getListView(this.activity).setVisibility(View.VISIBLE);
                ErrorRecognitionCountActivity.showStatistics(this.activity, this.activity.statisticalInformation);
                return;
            }
            ErrorRecognitionCountActivity.getListView(this.activity).setVisibility(View.GONE);
            ErrorRecognitionCountActivity.getNoDataView(this.activity).setVisibility(View.VISIBLE);
            return;
        case 6:
            // Fills the message's format argument with an empty string and leaves the querying
            // flag and the loading dialog as they are.
            ToastUtil.showToast(this.activity, this.activity.getString(R.string.server_return_exception_text, new Object[] { "" }));
            return;
        case 3:
            ErrorRecognitionCountActivity.setQuerying(this.activity, false);
            this.activity.dismissLoadingDialog();
            return;
        case 100:
            if (!ErrorRecognitionCountActivity.isQuerying(this.activity))
            {
                this.activity.showLoadingDialog(R.string.loading_text);
                ErrorRecognitionCountActivity.setQuerying(this.activity, true);
                Message.obtain(this.activity.taskHandler, 1, message.arg1, 0).sendToTarget();
                return;
            }
            break;
        }
    }
}
