/*
 * Activity counterpart of the fragment listen timer: counts down in one-second ticks, shows the
 * remaining time in the play text view and stops playback when it finishes.
 */
package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;
import com.daltevan.android.threeminuteclassforteacher.ui.SoundPlayBaseAct;

public final class SoundListenTimer extends CountDownTimer {

	final SoundPlayBaseAct activity;

	public SoundListenTimer(final SoundPlayBaseAct activity,
			final long millisInFuture) {
		super(millisInFuture, 1000);
		this.activity = activity;
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
		String timeString =
				SoundRecordAndPlayService.formatDuration(millisUntilFinished);
		// Only a play position other than -1 adds the free-listen text around the time.
		if (SoundPlayBaseAct.getPlayPosition(this.activity) != -1) {
			timeString =
					this.activity.getString(R.string.free_fee_listen_text,
							timeString);
		}
		final TextView timeText = this.activity.getPlayTextView();
		// A null text view only skips this tick's text.
		if (timeText != null) {
			timeText.setText(timeString);
		}	
	}

	@Override
	public final void onFinish() {
		this.activity.stopPlay();
	}

}
