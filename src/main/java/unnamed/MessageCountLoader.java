/*
 * Reads the last request time stored for this user, course and page type, which is 0 when none is
 * stored. It then asks the data manager for the message count since that time. The result, which
 * may be null, is passed to MessageCountUpdater on the main thread, which saves the new time and
 * updates the badge.
 */
package unnamed;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.model.MessageCount;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAndStudentErrorAct;

/**
 * 消息“条数”请求类，只是请求条数，没有其他请求
 * 
 */
public final class MessageCountLoader implements Runnable {
	final CoursewareAndStudentErrorAct activity;

	/**
	 * 构造方法
	 */
	public MessageCountLoader(CoursewareAndStudentErrorAct activity) {
		this.activity = activity;
	}

	/**
	 * run方法
	 */
	@Override
	public final void run() {
		// For example, user 7, course 12 and page type 3 give the key ending "_7_12_3".
		// MessageCountUpdater writes to the same key, so both must build it the same way.
		long lastRequestTime = CoursewareAndStudentErrorAct.getPreferences(activity).getLong("app_courseware_and_studenterror_act_last_request_time_" + CoursewareAndStudentErrorAct.getUserId(activity) + "_" + CoursewareAndStudentErrorAct.getCourseId(activity) + "_"
				+ CoursewareAndStudentErrorAct.getPageType(activity), 0);
		MessageCount messageCount = CoursewareAndStudentErrorAct.getDataManager(activity).loadMessageCount(lastRequestTime, CoursewareAndStudentErrorAct.getCourseId(activity), CoursewareAndStudentErrorAct.getPageType(activity),
				CoursewareAndStudentErrorAct.getPageSubjectId(activity));
		// This hands the result to the main thread so that the update touches preferences and
		// views there.
		GeneralActivityParent.runOnMainThread(new MessageCountUpdater(this, messageCount));
	}
}
