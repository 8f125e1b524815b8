/*
 * Keeps the header and the three radio buttons in step with the pager's page. Each of pages 0, 1
 * and 2 stores its index as the selected tab, checks exactly one radio button and decides which
 * right-side control is shown. Other indices change nothing, and scroll callbacks are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAndStudentErrorAct;

/**
 * 课件与错题页面滑动监听器
 * 
 */
public final class CoursewarePageChangeListener implements OnPageChangeListener {
	final CoursewareAndStudentErrorAct activity;

	/**
	 * 构造方法
	 */
	public CoursewarePageChangeListener(CoursewareAndStudentErrorAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int index) {
		switch (index) {
		case 0:
			// The courseware page shows the right text and hides the right image button.
			CoursewareAndStudentErrorAct.setSelectedTab(activity, 0);
			CoursewareAndStudentErrorAct.getRightTextView(activity).setVisibility(View.VISIBLE);

			CoursewareAndStudentErrorAct.getRightImageButton(activity).setVisibility(View.GONE);

			// 进行课件相关设置
			CoursewareAndStudentErrorAct.getUnconqueredRadio(activity).setChecked(true);
			CoursewareAndStudentErrorAct.getConqueredRadio(activity).setChecked(false);
			CoursewareAndStudentErrorAct.getQuestionCountRadio(activity).setChecked(false);
			break;
		case 1:
			CoursewareAndStudentErrorAct.setSelectedTab(activity, 1);
			// 更新新掌握错题的消息数字和状态
			CoursewareAndStudentErrorAct.getConqueredErrorCountView(activity).setText("");
			CoursewareAndStudentErrorAct.getConqueredErrorCountView(activity).setVisibility(View.GONE);

			// 进行掌握错题相关设置
			CoursewareAndStudentErrorAct.getRightTextView(activity).setVisibility(View.GONE);
			CoursewareAndStudentErrorAct.getRightImageButton(activity).setVisibility(View.VISIBLE);

			CoursewareAndStudentErrorAct.getUnconqueredRadio(activity).setChecked(false);
			CoursewareAndStudentErrorAct.getConqueredRadio(activity).setChecked(true);
			CoursewareAndStudentErrorAct.getQuestionCountRadio(activity).setChecked(false);
			break;
		// 题目统计
		case 2:
			// The statistics page hides both right-side controls.
			CoursewareAndStudentErrorAct.setSelectedTab(activity, 2);
			// 进行统计相关设置
			CoursewareAndStudentErrorAct.getRightTextView(activity).setVisibility(View.GONE);

			CoursewareAndStudentErrorAct.getRightImageButton(activity).setVisibility(View.GONE);

			CoursewareAndStudentErrorAct.getUnconqueredRadio(activity).setChecked(false);
			CoursewareAndStudentErrorAct.getConqueredRadio(activity).setChecked(false);
			CoursewareAndStudentErrorAct.getQuestionCountRadio(activity).setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * do nothing
	 */
	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * do nothing
	 */
	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}
}
