/*
 * Reacts to a sound playback error by flipping the activity's explain-sound flag and logging the
 * failure. One second later it shows an error toast through the posted runnable.
 */
package unnamed;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;

public final class ErrorExplainFirstPlayErrorListener implements ErrorCallback {

  final ErrorCorrectExplainFirstActivity activity;

  public ErrorExplainFirstPlayErrorListener(ErrorCorrectExplainFirstActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onError() {
    // The flag is inverted, not cleared: if it read true before the error it reads false after,
    // and the reverse.
    ErrorCorrectExplainFirstActivity.setPlayingExplainSound(activity, !ErrorCorrectExplainFirstActivity.isPlayingExplainSound(activity));
    Logger.info(ErrorCorrectExplainFirstActivity.class, "sound play error");
    GeneralActivityParent.postDelayed(new PlayErrorToastRunnable(this), 1000L);
  }
}
