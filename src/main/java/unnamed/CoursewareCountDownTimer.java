/*
 * A countdown that ticks once a second and writes the formatted time remaining into one of two
 * views. The primary timer updates the record status text and finishes the recording when it runs
 * out. The other timer updates the play time text and stops audio playback when it runs out.
 */
package unnamed;

import android.os.CountDownTimer;

import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;

/**
 * 倒计时器：录音时显示倒计时的定计器，以及播放时显示时间的定计器
 */
public final class CoursewareCountDownTimer extends CountDownTimer {
	final CoursewareAct activity;
	private boolean primary;

	public CoursewareCountDownTimer(CoursewareAct activity, long durationInMilliseconds, boolean primary) {
		// The tick interval is fixed at 1000 ms, so the label changes once a second.
		super(durationInMilliseconds, 1000);
		this.activity = activity;
		this.primary = primary;
	}

	/**
	 * 倒计时显示
	 */
	@Override
	public final void onTick(long time) {
		String formatDuration = SoundRecordAndPlayService.formatDuration(time);

		if (primary == true) {
			CoursewareAct.getRecordStatusText(activity).setText(formatDuration);
		} else {
			CoursewareAct.getPlayTimeText(activity).setText(formatDuration);
		}
	}

	/**
	 * 录音时，倒计时结束后停止录音；播放时，停止当前播放
	 */
	@Override
	public final void onFinish() {
		if (primary == true) {
			CoursewareAct.finishRecording(activity, true);
		} else {
			CoursewareAct.invokeStopAudioPlayback(activity);
		}
	}
}
