/*
 * Shows a short toast with the playback error text, using the activity held by the play-error
 * listener that created it.
 */
package unnamed;

import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;

final class PlayErrorToastRunnable implements Runnable {

  final ErrorExplainFirstPlayErrorListener listener;

  PlayErrorToastRunnable(ErrorExplainFirstPlayErrorListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    Toast.makeText(listener.activity, R.string.sound_play_error_text, Toast.LENGTH_SHORT).show();
  }
}
