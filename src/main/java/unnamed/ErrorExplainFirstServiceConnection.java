/*
 * Links the first-explain screen to the sound service. On connect it stores the binder, registers
 * the activity's three sound callbacks with it, shows an existing recording if there is one, and
 * marks the service as bound. Disconnection only logs a localized message.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;

public final class ErrorExplainFirstServiceConnection implements ServiceConnection {

  final ErrorCorrectExplainFirstActivity activity;

  public ErrorExplainFirstServiceConnection(final ErrorCorrectExplainFirstActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onServiceDisconnected(final ComponentName name) {
    Logger.info(ErrorCorrectExplainFirstActivity.class, (String) activity.getText(R.string.sound_service_accident_stop));
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {
    ErrorCorrectExplainFirstActivity.setSoundRecorder(activity, (SoundRecordBinder) service);
    // The callbacks are registered only after the binder from this connection has been handed to
    // the activity on the line above.
    ErrorCorrectExplainFirstActivity.getSoundRecorder(activity).playWithCallbacks(activity.soundStateListener, ErrorCorrectExplainFirstActivity.getSoundPlayListener(activity), ErrorCorrectExplainFirstActivity.getSoundRecordListener(activity));
    // An existing recording is shown only when its path is non-blank and its duration is positive.
    // A path with duration 0 stays hidden.
    if (!StringUtils2.isBlank(ErrorCorrectExplainFirstActivity.getSoundFilePath(activity)) && ErrorCorrectExplainFirstActivity.getRecordedDuration(activity) > 0L) {
      ErrorCorrectExplainFirstActivity.showRecordedSound(activity);
    }
    // The bound mark is set last, after the callbacks are in place.
    ErrorCorrectExplainFirstActivity.markServiceBound(activity);
  }
}
