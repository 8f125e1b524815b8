/*
 * Countdown for fragment playback that ticks once a second. Each tick shows the remaining time in
 * the fragment's play text view, and when the countdown finishes it stops playback.
 */
package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;
import com.daltevan.android.threeminuteclassforteacher.ui.SoundPlayBaseFragment;

public final class SoundFragmentListenTimer extends CountDownTimer {

	final SoundPlayBaseFragment fragment;

	public SoundFragmentListenTimer(final SoundPlayBaseFragment fragment,
			final long millisInFuture) {
		super(millisInFuture, 1000);
		this.fragment = fragment;
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
		String timeString =
				SoundRecordAndPlayService.formatDuration(millisUntilFinished);
		// A play position other than -1 wraps the time in the free-listen text; -1 shows the bare
		// duration.
		if (SoundPlayBaseFragment.getPlayPosition(this.fragment) != -1) {
			timeString =
					this.fragment.getString(R.string.free_fee_listen_text,
							timeString);
		}
		final TextView timeText = this.fragment.getPlayTextView();
		// A null text view only skips this tick's text; the timer keeps running.
		if (timeText != null) {
			timeText.setText(timeString);
		}
	}

	@Override
	public final void onFinish() {
		this.fragment.stopPlay();
	}

}
