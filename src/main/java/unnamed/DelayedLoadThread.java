/*
 * Waits briefly on its own thread, then passes the activity's sound file path to the activity's
 * recorder preparation.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;

public final class DelayedLoadThread extends Thread {

  final ErrorCorrectExplainFirstActivity activity;

  public DelayedLoadThread(ErrorCorrectExplainFirstActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    try {
      Thread.sleep(150L);
      ErrorCorrectExplainFirstActivity.prepareSoundRecorder(activity, ErrorCorrectExplainFirstActivity.getSoundFilePath(activity));
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }
}
