/*
 * Dispatches screen updates for the error-correction screen on the handler's thread. Each message
 * code triggers one update, such as hiding the loading dialog, showing the associated-class count,
 * finishing the activity or hiding the short-sound icon. Codes 2 and 4 work as a pair: code 2
 * shows a zero count and schedules code 4 three seconds later to hide it. Unknown codes are
 * ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;

public final class ErrorCorrectHandler extends Handler {

	final ErrorCorrectExplainFirstActivity activity;

	public ErrorCorrectHandler(final ErrorCorrectExplainFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			// querying associated knowledge classes failed
			this.activity.dismissLoadingDialog();
			ToastUtil.show(this.activity,
					R.string.query_associate_knowledge_class_fail_text,
					Toast.LENGTH_SHORT);
			break;
		case 2:
			// no results: show a zero count briefly, then hide it
			this.activity.dismissLoadingDialog();
			ErrorCorrectExplainFirstActivity.getAssociateClassCountView(
					this.activity).setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);
			ErrorCorrectExplainFirstActivity.getAssociateClassCountView(
					this.activity).setVisibility(View.VISIBLE);
			ErrorCorrectExplainFirstActivity.getAssociateClassCountView(
					this.activity).setText(
					this.activity.getString(R.string.search_result_label, 0));
			ErrorCorrectExplainFirstActivity.getAssociateClassCountView(
					this.activity).setClickable(false);
			// Code 4 arrives 3000 ms later and sets the count view to GONE. A code 3 that shows
			// results in the meantime does not remove this queued message, so those results are
			// hidden too.
			this.sendEmptyMessageDelayed(
					4,
					3000);
			break;
		case 3:
			// results found: show a clickable count
			this.activity.dismissLoadingDialog();
			// The count view is clickable only when there are results, and an arrow drawable marks
			// this; the count comes from the record page list's total.
			ErrorCorrectExplainFirstActivity.getAssociateClassCountView(
					this.activity).setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.arrow1, 0);
			ErrorCorrectExplainFirstActivity.getAssociateClassCountView(
					this.activity).setClickable(true);
			ErrorCorrectExplainFirstActivity.getAssociateClassCountView(
					this.activity).setVisibility(View.VISIBLE);
			ErrorCorrectExplainFirstActivity.getAssociateClassCountView(
					this.activity).setText(
					this.activity.getString(R.string.search_result_label,
							ErrorCorrectExplainFirstActivity.getRecordPageList(
									this.activity).getTotalCount()));
			break;
		case 4:
			ErrorCorrectExplainFirstActivity.getAssociateClassCountView(
					this.activity).setVisibility(View.GONE);
			break;
		case 5:
			this.activity.dismissLoadingDialog();
			// An arg1 of 1 also closes the screen; any other value only dismisses the dialog.
			if (msg.arg1 == 1) {
				this.activity.finish();
			}
			break;
		case 6:
			// task saved: return RESULT_OK to the caller
			ToastUtil.show(this.activity,
					R.string.error_correct_ecplain_save_task_success,
					Toast.LENGTH_LONG);
			// Sets the shared refresh flag to 2 before finishing, for code that reads
			// AppState.refreshFlag.
			AppState.refreshFlag = 2;
			final Intent data = new Intent();
			this.activity.setResult(Activity.RESULT_OK, data);
			this.activity.finish();
			break;
		case 24:
			ErrorCorrectExplainFirstActivity.getSoundTooShortIcon(this.activity)
					.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
