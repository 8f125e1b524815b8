/*
 * On binding to the sound service, stores the binder on the details screen, registers its
 * callbacks, then tells the screen the service is ready. Losing the service only logs a message.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

/**
 * Connects the details screen to the sound service. The duration callback is passed null, so only
 * the playback start and error callbacks fire.
 */
public final class ErrorQuestionDetailsServiceConnection implements ServiceConnection {

  final ErrorQuestionDetailsAct activity;

  public ErrorQuestionDetailsServiceConnection(final ErrorQuestionDetailsAct activity) {
    this.activity = activity;
  }

  @Override
  public final void onServiceDisconnected(final ComponentName name) {
    // getText returns a CharSequence, and the cast to String holds only while that resource text
    // carries no styling spans.
    Logger.info(ErrorQuestionDetailsAct.class, (String) activity.getText(R.string.sound_service_accident_stop));
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {
    // The binder is stored before the callbacks are registered and before onSoundServiceConnected
    // runs, so both later steps run with it in place.
    ErrorQuestionDetailsAct.setSoundBinder(activity, (SoundRecordBinder) service);
    ErrorQuestionDetailsAct.getSoundPlayer(activity).playWithCallbacks(null, ErrorQuestionDetailsAct.getPlaybackStartCallback(activity), ErrorQuestionDetailsAct.getErrorCallback(activity));
    ErrorQuestionDetailsAct.onSoundServiceConnected(activity);
  }
}
