/*
 * Refreshes the history list after a page load. It ends the loading state, chooses which of the
 * no-data view, list and result count to show, then gives the activity's records to the adapter.
 * The page list passed in is used only as a null check when the total count is zero.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.common.model.PageList;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainHistoryClassActivity;

public final class HistoryRefreshRunnable implements Runnable {

  final ErrorCorrectExplainHistoryClassActivity activity;

  final PageList pageList;

  public HistoryRefreshRunnable(ErrorCorrectExplainHistoryClassActivity activity, PageList pageList) {
    this.activity = activity;
    this.pageList = pageList;
  }

  @Override
  public final void run() {
    ErrorCorrectExplainHistoryClassActivity.finishLoading(this.activity);
    // With a total of zero, a null page list shows the no-data view and hides the list. A non-null
    // one hides the list and shows the count, leaving the no-data view as it was. Any positive
    // total hides the no-data view and shows both the list and the count.
    if (ErrorCorrectExplainHistoryClassActivity.getTotalCount(this.activity) == 0) {
      if (pageList == null) {
        ErrorCorrectExplainHistoryClassActivity.getNoDataView(this.activity).setVisibility(View.VISIBLE);
        ErrorCorrectExplainHistoryClassActivity.getListView(this.activity).setVisibility(View.GONE);
      } else {
        ErrorCorrectExplainHistoryClassActivity.getListView(this.activity).setVisibility(View.GONE);
        this.activity.showResultCount();
      }
    } else {
      ErrorCorrectExplainHistoryClassActivity.getNoDataView(this.activity).setVisibility(View.GONE);
      ErrorCorrectExplainHistoryClassActivity.getListView(this.activity).setVisibility(View.VISIBLE);
      this.activity.showResultCount();
    }
    // Only on page 1 is the adapter's end position set to the total count and the progress dialog
    // closed. Later pages skip both steps.
    if (ErrorCorrectExplainHistoryClassActivity.getCurrentPage(this.activity) == 1) {
      ErrorCorrectExplainHistoryClassActivity.getAdapter(this.activity).setEndPosition(ErrorCorrectExplainHistoryClassActivity.getTotalCount(this.activity));
      this.activity.dismissProgressDialog();
    }
    // Records are replaced on every page, and notifyDataSetChanged then redraws the list.
    ErrorCorrectExplainHistoryClassActivity.getAdapter(this.activity).replaceRecords(ErrorCorrectExplainHistoryClassActivity.getRecords(this.activity));
    ErrorCorrectExplainHistoryClassActivity.getAdapter(this.activity).notifyDataSetChanged();
  }
}
