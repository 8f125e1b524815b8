/*
 * Marks the current error record as successful, then saves it locally and logs an error when the
 * save reports failure.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;

public final class SaveEnhancementRecordRunnable implements Runnable {

  final ErrorCorrectExplainFirstActivity activity;

  public SaveEnhancementRecordRunnable(final ErrorCorrectExplainFirstActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    ErrorCorrectExplainFirstActivity.getErrorRecord(activity).setIsSuccessful(1);
    long recordId = ErrorCorrectExplainFirstActivity.getConfigManager(activity).saveErrorRecord(ErrorCorrectExplainFirstActivity.getErrorRecord(activity));
    // Both 0 and -1 from saveErrorRecord count as failure, and any other id, e.g. 12, counts as
    // saved. The success flag was set before saving, so it stays set on the record either way.
    if (recordId == 0L || recordId == -1L) {
      Logger.error(getClass(), "save enhancementRecord to local is failed !!!");
    }
  }
}
