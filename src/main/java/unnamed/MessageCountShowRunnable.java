/*
 * Applies a loaded message count on the UI thread. It saves the count's current time as the next
 * request time under the same per-user key the loader reads, and shows the waiting-question notice
 * when new questions exist.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.MessageCount;
import com.daltevan.android.threeminuteclassforteacher.ui.TeacherMainActivity;

final class MessageCountShowRunnable implements Runnable {

	final MessageCountLoadRunnable loader;
	final MessageCount count;

	MessageCountShowRunnable(final MessageCountLoadRunnable loader,
			final MessageCount count) {
		this.loader = loader;
		this.count = count;
	}

	@Override
	public final void run() {
		// A null count leaves both the stored time and the view unchanged, so the next load reuses
		// the old time.
		if (this.count != null) {
			final SharedPreferences.Editor configEditor =
					TeacherMainActivity.getAppConfigPrefs(this.loader.activity).edit();
			configEditor
					.putLong(
							"app_teacher_main_new_warn_info_last_request_time_"
									+ TeacherMainActivity
											.getUserId(this.loader.activity),
							this.count.getCurrentTime());
			configEditor.commit();

			// A count of zero leaves the view as it was; nothing in this method hides it.
			if (this.count.getNewWaitingAnsweredQuestionsNum() != 0) {
				TeacherMainActivity.getWaitQuestionText(this.loader.activity)
						.setVisibility(View.VISIBLE);
				TeacherMainActivity.getWaitQuestionText(this.loader.activity)
						.setText(
								this.loader.activity.getString(
										R.string.new_question_wait_answer,
										this.count.getNewWaitingAnsweredQuestionsNum()));

			}
		}
	}

}
