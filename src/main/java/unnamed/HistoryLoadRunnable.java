/*
 * Loads the history records for the page the activity holds at run time, not when this runnable
 * was built.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainHistoryClassActivity;

public final class HistoryLoadRunnable implements Runnable {

  final ErrorCorrectExplainHistoryClassActivity activity;

  public HistoryLoadRunnable(ErrorCorrectExplainHistoryClassActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    ErrorCorrectExplainHistoryClassActivity.loadRecords(this.activity, ErrorCorrectExplainHistoryClassActivity.getCurrentPage(this.activity));
  }
}
