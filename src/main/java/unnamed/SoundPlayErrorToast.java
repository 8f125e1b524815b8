/*
 * Delayed task that shows the short sound-play error toast, using the activity held by the
 * listener that scheduled it.
 */
package unnamed;

import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;

final class SoundPlayErrorToast implements Runnable {
    final SoundPlayErrorListener owner;

    SoundPlayErrorToast(SoundPlayErrorListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        ToastUtil.show(owner.activity, R.string.sound_play_error_text, Toast.LENGTH_SHORT);
    }
}
