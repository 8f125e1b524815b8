package unnamed;

import android.os.CountDownTimer;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep1Act;

/**
 * Sixty-second countdown after an SMS code was sent: the get-code button shows the seconds left
 * and is enabled again at the end.
 */
public final class SmsCountDownTimer extends CountDownTimer {
    final RegisterStep1Act activity;

    public SmsCountDownTimer(RegisterStep1Act activity) {
        super(60000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        RegisterStep1Act.getGetCodeButton(activity).setEnabled(false);
        RegisterStep1Act.getGetCodeButton(activity).setText(activity.getString(R.string.get_your_sms_validate_time_text,
                Integer.valueOf((int) ((millisUntilFinished + 999L) / 1000L))));
    }

    @Override
    public final void onFinish() {
        RegisterStep1Act.enableGetCodeButton(activity);
        RegisterStep1Act.getGetCodeButton(activity).setText(R.string.get_your_sms_validate_repeat_text);
    }
}
