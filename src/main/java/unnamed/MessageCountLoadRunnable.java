/*
 * Loads the personal message count in the background, asking only for changes since the last
 * request time. That time is stored per user in the app config preferences. The result goes to the
 * UI through a MessageCountShowRunnable.
 */
package unnamed;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.model.MessageCount;
import com.daltevan.android.threeminuteclassforteacher.ui.TeacherMainActivity;

public final class MessageCountLoadRunnable implements Runnable {

	final TeacherMainActivity activity;

	public MessageCountLoadRunnable(final TeacherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Defaults to 0 when no time is stored yet for this user.
		final long lastRequestTime =
				TeacherMainActivity.getAppConfigPrefs(this.activity).getLong(
						"app_teacher_main_new_warn_info_last_request_time_"
								+ TeacherMainActivity.getUserId(this.activity), 0);
		final MessageCount count =
				TeacherMainActivity.getConfigManager(this.activity).loadPersonalMessageCount(lastRequestTime);
		GeneralActivityParent.postToUi(new MessageCountShowRunnable(this, count));
	}

}
