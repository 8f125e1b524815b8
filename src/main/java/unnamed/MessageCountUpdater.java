/*
 * Applies a fetched message count on the main thread. It stores the count's current time as the
 * lower bound for the next MessageCountLoader request and sets the conquered-error badge. A null
 * count leaves both the preferences and the badge unchanged.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.MessageCount;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAndStudentErrorAct;

/**
 * 此Runnable用于把获取到的消息数通过UI线程进行处理
 */
final class MessageCountUpdater implements Runnable {
	final MessageCountLoader outer;
	final MessageCount count;

	MessageCountUpdater(MessageCountLoader loader, MessageCount count) {
		this.outer = loader;
		this.count = count;
	}

	@Override
	public final void run() {
		if (count != null) {
			SharedPreferences.Editor editor = CoursewareAndStudentErrorAct.getPreferences(outer.activity).edit();
			// The key format must match the one MessageCountLoader reads.
			editor.putLong("app_courseware_and_studenterror_act_last_request_time_" + CoursewareAndStudentErrorAct.getUserId(outer.activity) + "_" + CoursewareAndStudentErrorAct.getCourseId(outer.activity) + "_"
					+ CoursewareAndStudentErrorAct.getPageType(outer.activity), count.getCurrentTime());
			// commit writes synchronously, so the new time is saved before the badge is updated.
			editor.commit();

			// A count of 0 or less hides the badge.
			if (count.getNewStudentErrorQuestionsNumByTime() > 0) {
				CoursewareAndStudentErrorAct.getConqueredErrorCountView(outer.activity).setVisibility(View.VISIBLE);

				// For example, 150 shows the fixed "more than 99" string and 42 shows "42".
				if (count.getNewStudentErrorQuestionsNumByTime() > 99) {
					CoursewareAndStudentErrorAct.getConqueredErrorCountView(outer.activity).setText(R.string.error_count_more_99);
				} else {
					CoursewareAndStudentErrorAct.getConqueredErrorCountView(outer.activity).setText(count.getNewStudentErrorQuestionsNumByTime() + "");
				}
			} else {
				CoursewareAndStudentErrorAct.getConqueredErrorCountView(outer.activity).setVisibility(View.GONE);
			}
		}
	}
}
