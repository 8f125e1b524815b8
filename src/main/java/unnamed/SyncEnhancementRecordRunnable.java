/*
 * Counts the current error record in the local database, then sends message 6 to the activity's
 * handler. The handler hears of it only after the count call returns.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;

public final class SyncEnhancementRecordRunnable implements Runnable {

  final ErrorCorrectExplainFirstActivity activity;

  public SyncEnhancementRecordRunnable(final ErrorCorrectExplainFirstActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    TeacherDatabase.getInstance(activity).countErrorRecord(ErrorCorrectExplainFirstActivity.getErrorRecord(activity).getErrorRecordId());
    ErrorCorrectExplainFirstActivity.getUiHandler(activity).sendEmptyMessage(6);
  }
}
