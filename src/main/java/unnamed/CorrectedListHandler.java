/*
 * Handles UI-thread messages for the corrected or uncorrected question list. Message 13 carries a
 * load result from the worker (arg1 1 loaded, 2 failed, 3 no records; arg2 the mode) and updates
 * the list view, empty view and adapter. Message 14 starts a load: it shows the loading dialog and
 * sends message 11 to the worker handler. The loading flag set here and cleared on message 13
 * keeps a second request from starting while one is running. Message 6 shows a server-exception
 * toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CorrectedOrUncorrectQuestionListActivity;

public final class CorrectedListHandler extends Handler {
  final CorrectedOrUncorrectQuestionListActivity activity ;	

  public CorrectedListHandler(CorrectedOrUncorrectQuestionListActivity activity) {
	this.activity = activity ;
  }

  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 13: {
        CorrectedOrUncorrectQuestionListActivity.setLoadingInProgress(activity, false);
        activity.dismissLoadingDialog();
        // On success the views are swapped only when arg2 is 1, the first page; later pages just
        // hand the accumulated recordList to the adapter again.
        if (msg.arg1 == 1) {
          if (msg.arg2 == 1) {
            CorrectedOrUncorrectQuestionListActivity.getNoDataView(activity).setVisibility(View.GONE);
            CorrectedOrUncorrectQuestionListActivity.getListView(activity).setVisibility(View.VISIBLE);
          }
          CorrectedOrUncorrectQuestionListActivity.getAdapter(activity).setRecords(activity.recordList);
          CorrectedOrUncorrectQuestionListActivity.getAdapter(activity).notifyDataSetChanged();
        } else {
          // The flag read here is set from NetworkUtil.isAvailable() by the loader before its
          // request, so without network the no-network text is shown whatever the result code.
          if (!CorrectedOrUncorrectQuestionListActivity.hasMorePages(activity)) {
            CorrectedOrUncorrectQuestionListActivity.getNoDataView(activity).setText(R.string.no_network_text);
            CorrectedOrUncorrectQuestionListActivity.getNoDataView(activity).setVisibility(View.VISIBLE);
            CorrectedOrUncorrectQuestionListActivity.getListView(activity).setVisibility(View.GONE);
            CorrectedOrUncorrectQuestionListActivity.getNoDataView(activity).setClickable(false);
          } else if (msg.arg1 == 2) {
            CorrectedOrUncorrectQuestionListActivity.getNoDataView(activity).setVisibility(View.VISIBLE);
            CorrectedOrUncorrectQuestionListActivity.getListView(activity).setVisibility(View.GONE);
            ToastUtil.show(activity, R.string.get_error_record_list_data_fail_text, Toast.LENGTH_SHORT);
          } else {
            // Result 3: the request worked but found no records.
            CorrectedOrUncorrectQuestionListActivity.getNoDataView(activity).setText(R.string.no_correct_message);
            CorrectedOrUncorrectQuestionListActivity.getNoDataView(activity).setVisibility(View.VISIBLE);
            CorrectedOrUncorrectQuestionListActivity.getNoDataView(activity).setClickable(false);
            CorrectedOrUncorrectQuestionListActivity.getListView(activity).setVisibility(View.GONE);
          }
        }
        break;
      }
      case 14:
        if (!CorrectedOrUncorrectQuestionListActivity.isLoadingInProgress(activity)) {
        	activity.showLoadingDialog(R.string.loading_text);
        	CorrectedOrUncorrectQuestionListActivity.setLoadingInProgress(activity, true);
          // arg1 is passed on as the mode; the loader treats 1 as a fresh first page and clears
          // the list.
          Message.obtain(activity.workerHandler, 11,
        		  msg.arg1, 0).sendToTarget();
        }
        break;
      case 6:
    	ToastUtil.showMessage(activity, activity.getString(R.string.server_return_exception_text));
    	break;
      default:
        break;
    }
  }
}
