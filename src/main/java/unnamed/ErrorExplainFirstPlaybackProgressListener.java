/*
 * Receives a sound's measured duration and either rejects it as too short or passes it to the
 * activity as a finished recording.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;

public final class ErrorExplainFirstPlaybackProgressListener implements DurationCallback {

  final ErrorCorrectExplainFirstActivity activity;

  public ErrorExplainFirstPlaybackProgressListener(final ErrorCorrectExplainFirstActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDurationReady(long duration) {
    // A duration strictly between 0 and 1000, e.g. 400, clears the time text, shows the warning
    // icon and queues message 24 for one second later. Zero, negatives or 1000 and up, e.g. 4200,
    // go to onSoundRecorded instead.
    if (duration > 0L && duration < 1000L) {
      ErrorCorrectExplainFirstActivity.setSoundTimeText(activity, "");
      ErrorCorrectExplainFirstActivity.getSoundTooShortIcon(activity).setVisibility(View.VISIBLE);
      ErrorCorrectExplainFirstActivity.getUiHandler(activity).sendEmptyMessageDelayed(24, 1000L);
      return;
    }
    ErrorCorrectExplainFirstActivity.onSoundRecorded(activity, duration);
  }
}
