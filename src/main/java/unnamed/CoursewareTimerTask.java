/*
 * Each run sends empty message 1 to the activity's handler. That handler then closes the thumbnail
 * drawer if it is open and disables the hint. The task runs on the Timer's thread, so all view
 * work happens in the handler.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;

import java.util.TimerTask;

/**
 * 计划执行某项任务的线程类
 *
 */
public final class CoursewareTimerTask extends TimerTask {
	final CoursewareAct activity;

	private CoursewareTimerTask(CoursewareAct activity) {
		super();
		this.activity = activity;
	}

	public CoursewareTimerTask(CoursewareAct activity, byte paramByte) {
		this(activity);
	}

	/**
	 * 向界面Handler发送计时消息
	 */
	@Override
	public final void run() {
		CoursewareAct.getHandler(activity).sendEmptyMessage(1);
	}
}
