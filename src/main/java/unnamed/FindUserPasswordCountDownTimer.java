/*
 * Runs a 60-second countdown, ticking once per second, for the SMS code link of the password
 * recovery screen. The first tick disables the link and sets the activity's flag through
 * setCodeVerified, so later ticks skip that step. Each tick shows the seconds left, and onFinish
 * clears the flag and re-enables the link with the retry text.
 */
package unnamed;

import android.os.CountDownTimer;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.user.FindUserPasswordAct;

import java.util.Calendar;
import java.util.Locale;

public final class FindUserPasswordCountDownTimer extends CountDownTimer
{
    public FindUserPasswordCountDownTimer(FindUserPasswordAct finduserpasswordact)
    {
        super(60000L, 1000L);
        activity = finduserpasswordact;
        // The calendar is reused on every tick to read the seconds field from the remaining
        // milliseconds instead of allocating a new one.
        calendar = Calendar.getInstance(Locale.CHINA);
    }

    @Override
    public final void onFinish()
    {
        // Clearing the flag lets the first tick of the next countdown disable the link again.
        FindUserPasswordAct.setCodeVerified(activity, false);
        FindUserPasswordAct finduserpasswordact = activity;
        FindUserPasswordAct.getSmsCodeTextView(activity);
        FindUserPasswordAct.setSmsCodeLinkEnabled(finduserpasswordact, true);
        FindUserPasswordAct.getSmsCodeTextView(activity).setText(R.string.get_your_sms_validate_repeat_text);
    }

    @Override
    public final void onTick(long l)
    {
        if (!FindUserPasswordAct.isCodeVerified(activity))
        {
            FindUserPasswordAct finduserpasswordact = activity;
            FindUserPasswordAct.getSmsCodeTextView(activity);
            FindUserPasswordAct.setSmsCodeLinkEnabled(finduserpasswordact, false);
        }
        FindUserPasswordAct.setCodeVerified(activity, true);
        calendar.setTimeInMillis(l);
        // Field 13 is Calendar.SECOND, so it is the whole seconds of l modulo 60. With l = 45300
        // this gives 45. At l = 60000 it gives 0, which the next line shows as 60.
        int i = calendar.get(13);
        FindUserPasswordAct.getSmsCodeTextView(activity).setText(activity.getString(R.string.get_your_sms_validate_time_text,
                Integer.valueOf(i == 0 ? 60 : i)));
    }

    final FindUserPasswordAct activity;
    private Calendar calendar;
}
