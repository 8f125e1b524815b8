/*
 * Confirms a date range typed into the two editors of CoursewareSelectErrorAct. It parses both
 * texts into the activity's start and end times, then either shows a toast when the start is later
 * or stores a "start,end" time dimension. In that case it also dismisses the dialog, shows a
 * loading dialog, loads page 1 and resets the activity's calendar.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectErrorAct;

import java.util.Calendar;

public final class ErrorDateRangeConfirmListener implements DialogInterface.OnClickListener {

    final CoursewareSelectErrorAct errorActivity;

    public ErrorDateRangeConfirmListener(final CoursewareSelectErrorAct errorActivity) {
        this.errorActivity = errorActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Text is trimmed before parseDate, and both times are written to the activity before they
        // are compared.
        CoursewareSelectErrorAct.setStartTime(errorActivity, CoursewareSelectErrorAct.parseDate(CoursewareSelectErrorAct.getStartTimeEditor(errorActivity).getText().toString().trim()));
        CoursewareSelectErrorAct.setEndTime(errorActivity, CoursewareSelectErrorAct.parseDate(CoursewareSelectErrorAct.getEndTimeEditor(errorActivity).getText().toString().trim()));

        // Only a start strictly after the end is refused; in that branch dismiss is not called and
        // nothing is reloaded.
        if (CoursewareSelectErrorAct.getStartTime(errorActivity) > CoursewareSelectErrorAct.getEndTime(errorActivity)) {
            Toast.makeText(errorActivity.getApplicationContext(), R.string.free_time_compare, Toast.LENGTH_SHORT).show();
        } else {
            // Include the whole end day
            CoursewareSelectErrorAct.setEndTime(errorActivity, CoursewareSelectErrorAct.getEndTime(errorActivity) + 86400000L);
            // The stored end already includes the added day: a start of 0 and an end parsed as 0
            // give "0,86400000".
            CoursewareSelectErrorAct.setTimeDimension(errorActivity, CoursewareSelectErrorAct.getStartTime(errorActivity) + "," + CoursewareSelectErrorAct.getEndTime(errorActivity));
            dialog.dismiss();
            errorActivity.showLoadingDialog(R.string.quering_associate_knowledge_class_text);
            errorActivity.loadPage(1);
            // Calendar.getInstance() resets the activity's calendar to the current time after the
            // query has been started.
            CoursewareSelectErrorAct.setCalendar(errorActivity, Calendar.getInstance());
        }
    }
}
