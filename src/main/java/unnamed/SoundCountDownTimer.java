/*
 * A countdown that ticks once a second and writes the remaining time into one of three text views.
 * When it runs out it ends either a recording or a playback. The boolean given at construction
 * selects recording mode.
 */
package unnamed;

import android.os.CountDownTimer;

import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;

public final class SoundCountDownTimer extends CountDownTimer {

  final ErrorCorrectExplainFirstActivity activity;

  private boolean b = false;

  /**
   * j is the total countdown length and 1000 the tick interval, both in milliseconds as
   * CountDownTimer takes them.
   */
  public SoundCountDownTimer(ErrorCorrectExplainFirstActivity activity, long j, boolean b) {
    super(j, 1000);
    this.activity = activity;
    this.b = b;
  }

  @Override
  public final void onTick(long j) {
    String formatDuration = SoundRecordAndPlayService.formatDuration(j);
    // In recording mode the record time view is updated. Otherwise the explain-sound flag, read
    // again on every tick, picks the playback view or the sound play view.
    if (b) {
      ErrorCorrectExplainFirstActivity.getRecordTimeView(activity).setText(formatDuration);
    } else if (ErrorCorrectExplainFirstActivity.isPlayingExplainSound(activity)) {
      ErrorCorrectExplainFirstActivity.getPlaybackTimeView(activity).setText(formatDuration);
    } else {
      ErrorCorrectExplainFirstActivity.getSoundPlayTimeView(activity).setText(formatDuration);
    }
  }

  @Override
  public final void onFinish() {
    if (b) {
      ErrorCorrectExplainFirstActivity.stopRecording(activity, true);
    } else {
      ErrorCorrectExplainFirstActivity.stopPlayback(activity);
    }
  }
}
