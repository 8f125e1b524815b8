/*
 * Handles a date picked in a DatePickerDialog for one of two text views on
 * ErrorQuestionSelectLatitude, storing it as the start or end date. For an end date it builds a
 * "start,end" millisecond range as the time dimension. Every pick first clears the today, week and
 * month icons and the time dimension. Rejected picks send a message code to the activity's message
 * handler and leave the text view unchanged.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.ErrorQuestionSelectLatitude;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {

    final ErrorQuestionSelectLatitude latitude;
    final int targetViewId;

    public DatePickedListener(final ErrorQuestionSelectLatitude latitude, final int targetViewId) {
        this.latitude = latitude;
        this.targetViewId = targetViewId;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Picking a custom date deselects the preset ranges, so the time dimension stays empty
        // unless a valid end date is set below.
        ErrorQuestionSelectLatitude.getTodayIcon(latitude).setVisibility(View.GONE);
        ErrorQuestionSelectLatitude.getWeekIcon(latitude).setVisibility(View.GONE);
        ErrorQuestionSelectLatitude.getMonthIcon(latitude).setVisibility(View.GONE);
        ErrorQuestionSelectLatitude.setTimeDimension(latitude, "");
        // DatePicker counts months from zero, hence the +1; numbers are not zero-padded, so a
        // month index of 2 and day 5 give "-3-5".
        String date = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
        if (targetViewId == R.id.select_time_start_tv) {
            ErrorQuestionSelectLatitude.setStartDate(latitude, date);
            // A start date later than now is still stored, but message 3 is sent and the return
            // skips updating the text view.
            if (ErrorQuestionSelectLatitude.parseDateMillis(ErrorQuestionSelectLatitude.getStartDate(latitude)) > System.currentTimeMillis()) {
                ErrorQuestionSelectLatitude.getMessageHandler(latitude).sendEmptyMessage(3);
                return;
            }
        } else if (targetViewId == R.id.select_time_end_tv) {
            ErrorQuestionSelectLatitude.setEndDate(latitude, date);
            long startTime = ErrorQuestionSelectLatitude.parseDateMillis(ErrorQuestionSelectLatitude.getStartDate(latitude));
            long endTime = ErrorQuestionSelectLatitude.parseDateMillis(ErrorQuestionSelectLatitude.getEndDate(latitude));
            if (endTime > System.currentTimeMillis()) {
                ErrorQuestionSelectLatitude.getMessageHandler(latitude).sendEmptyMessage(3);
                return;
            }
            // An end before the start sends message 1 and leaves the time dimension empty; equal
            // dates pass.
            if (startTime > endTime) {
                ErrorQuestionSelectLatitude.getMessageHandler(latitude).sendEmptyMessage(1);
                return;
            }
            // The end is extended by getDayMillis before both values are joined with a comma.
            endTime += ErrorQuestionSelectLatitude.getDayMillis(latitude);
            String timeDim = startTime + "," + endTime;
            ErrorQuestionSelectLatitude.setTimeDimension(latitude, timeDim);
        }
        ((TextView)latitude.findViewById(targetViewId)).setText(date);
    }
}
