/*
 * Teacher home screen: initViews wires five views to open other activities, starts UploadService
 * with task type 10, and starts a MessageCountLoadRunnable thread. Each onResume starts a
 * DragonLoadThread, reloads the avatar, builds the welcome line from the name or email plus an
 * hour-based greeting, and refreshes the balance and icons. Static getters hand views,
 * preferences, the config manager, the user id and the dragon count to classes given this
 * activity. A first back press sets exitPending and schedules TeacherMainRefreshRunnable after
 * 3000 ms; a second press while exitPending is set exits the app, and clearExitPending resets it.
 */
package com.daltevan.android.threeminuteclassforteacher.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;
import com.daltevan.android.threeminuteclassforteacher.service.UploadService;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectStudentAct;
import com.daltevan.android.threeminuteclassforteacher.ui.user.LoginAct;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MyDragonIconActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.user.PersonCenterAct;
import com.daltevan.android.threeminuteclassforteacher.ui.user.ShareAct;

import java.util.Calendar;

import unnamed.ImageLoader;
import unnamed.StringUtils2;
import unnamed.ToastUtil;
import unnamed.ErrorQuestionManager;
import unnamed.DragonLoadThread;
import unnamed.MessageCountLoadRunnable;
import unnamed.TeacherMainRefreshRunnable;

public class TeacherMainActivity extends CheckUserLoginStatusAct implements View.OnClickListener {
	@ViewInject(id = R.id.main_teacher_head_portrait)
	private ImageView headPortrait;
	@ViewInject(id = R.id.main_welcom_teacher_text)
	private TextView welcomeText;
	@ViewInject(id = R.id.main_explain_layout)
	private LinearLayout explainLayout;
	@ViewInject(id = R.id.main_error_questions_layout)
	private LinearLayout errorQuestionsLayout;
	@ViewInject(id = R.id.teacher_main_add_new_wait_question)
	private TextView waitQuestionText;
	@ViewInject(id = R.id.dragon_num_text)
	private TextView dragonNumText;
	@ViewInject(id = R.id.share_text)
	private TextView shareText;
	private ImageLoader avatarLoader;
	private ErrorQuestionManager configManager;
	private SharedPreferences appConfigPrefs;
	/**
	 * Read once in initViews, so it is not refreshed during the activity's life.
	 */
	private long userId;
	/**
	 * Refreshed from the teacher's balance on each onResume.
	 */
	private int dragonNum;

	public static TextView getWaitQuestionText(TeacherMainActivity activity) {
		return activity.waitQuestionText;
	}
	
	public static int getDragonNum(TeacherMainActivity activity) {
		return activity.dragonNum;
	}
	
	public static TextView getDragonNumText(TeacherMainActivity activity) {
		return activity.dragonNumText;
	}

	public static ErrorQuestionManager getConfigManager(TeacherMainActivity activity) {
		return activity.configManager;
	}

	public static SharedPreferences getAppConfigPrefs(TeacherMainActivity activity) {
		return activity.appConfigPrefs;
	}

	public static long getUserId(TeacherMainActivity activity) {
		return activity.userId;
	}

	/**
	 * Resets the double-back state and always returns false.
	 */
	public static boolean clearExitPending(TeacherMainActivity activity) {
		activity.exitPending = false;
		return false;
	}

	@Override
	public final void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.teacher_main_layout);

		this.explainLayout.setOnClickListener(this);
		this.errorQuestionsLayout.setOnClickListener(this);
		this.headPortrait.setOnClickListener(this);
		this.shareText.setOnClickListener(this);
		this.dragonNumText.setOnClickListener(this);
		this.avatarLoader = ImageLoader.getInstance(this);
		this.configManager = ErrorQuestionManager.getInstance();
		// Private preferences file three_minute_classroom_app_config, shared through
		// getAppConfigPrefs.
		this.appConfigPrefs = getSharedPreferences("three_minute_classroom_app_config", MODE_PRIVATE);
		this.userId = ThreeMinuteClassroomForTeacherApplication.getInstance().getTeacher().getUserId();
		Intent service = new Intent(this, UploadService.class);
		service.putExtra("extra_task_type", 10);
		this.startService(service);
		Thread uploadDataThread = new Thread(new MessageCountLoadRunnable(this));
		// Thread.MAX_PRIORITY is 10, so this thread runs at 8, above the default of 5.
		uploadDataThread.setPriority(Thread.MAX_PRIORITY - 2);
		uploadDataThread.start();
	}

	@Override
	protected void onResume() {
		(new DragonLoadThread(this)).start();
		Teacher teacher = ThreeMinuteClassroomForTeacherApplication.getInstance().getTeacher();
		LoginAct.loadTeacherAvatar(teacher, this.avatarLoader, this.headPortrait);

		String name = teacher.getRealName();
		// Without a real name the email is shown; otherwise the name gets the teacher suffix, for
		// example "Li" followed by teacher_text.
		if (StringUtils2.isEmpty(name)) {
			String email = teacher.getEmail();
			this.welcomeText.setText(this.getString(R.string.welcom_user_text, email, getGreeting()));
		} else {
			String postfix = this.getString(R.string.teacher_text);
			this.welcomeText.setText(this.getString(R.string.welcom_user_text, name + postfix, getGreeting()));
		}
		
		// Sizes are in pixels from dimens; setCompoundDrawables draws with each drawable's bounds,
		// so setBounds must run first or the icon has no size.
		int dragonPic = this.getResources().getDimensionPixelSize(R.dimen.main_layout_dragon);
		int sharePic = this.getResources().getDimensionPixelSize(R.dimen.main_layout_share);
		
		this.dragonNum = teacher.getBalance();
		
		Drawable picture = this.getResources().getDrawable(R.drawable.dragon_money_icon);
		picture.setBounds(0, 0, dragonPic, dragonPic);
		this.dragonNumText.setCompoundDrawables(picture, null, null, null);
		
		picture = this.getResources().getDrawable(R.drawable.main_share);
		picture.setBounds(0, 0, sharePic, sharePic);
		this.shareText.setCompoundDrawables(picture, null, null, null);
		this.shareText.setText(R.string.share_text);
		this.shareText.setTextColor(getResources().getColor(R.color.mian_share_and_dragon_color));
		super.onResume();
	}

	/**
	 * Maps the current hour: 4–7 morning, 8–10 forenoon, 11–12 noon, 13–17 afternoon, and 18–23 or
	 * 0–3 night; for example, 14:00 gives afternoon. Every hour from 0 to 23 matches one branch,
	 * so the initial value is always overwritten.
	 */
	private String getGreeting() {
		int greetRes = R.string.forenoon_text;

		Calendar c = Calendar.getInstance();
		Integer now = c.get(Calendar.HOUR_OF_DAY);

		if (4 <= now && now < 8) {
			greetRes = R.string.morning_text;
		} else if (8 <= now && now < 11) {
			greetRes = R.string.forenoon_text;
		} else if (11 <= now && now < 13) {
			greetRes = R.string.noon_text;
		} else if (13 <= now && now < 18) {
			greetRes = R.string.afternoon_text;
		} else if (18 <= now || now < 4) {
			greetRes = R.string.night_text;
		}

		String greet = this.getString(greetRes);

		return greet;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.main_explain_layout:
			intent = new Intent(this, GrabDragonAndRecondAct.class);
			// Opening the question screen hides the new-question marker.
			if (this.waitQuestionText.getVisibility() == View.VISIBLE) {
				this.waitQuestionText.setVisibility(View.GONE);
			}
			
			break;
		case R.id.main_error_questions_layout:
			intent = new Intent(this, CoursewareSelectStudentAct.class);
			break;
		case R.id.main_teacher_head_portrait:
			intent = new Intent(this, PersonCenterAct.class);
			break;
		case R.id.dragon_num_text:
			intent = new Intent(this, MyDragonIconActivity.class);
			break;
		case R.id.share_text:
			intent = new Intent(this, ShareAct.class);
			break;
		}

		// A click on any other view leaves intent null and starts nothing.
		if (intent != null) {
			this.startActivity(intent);
		}
	}

	/**
	 * Set by the first back press; a second press while it is set exits the app.
	 */
	private boolean exitPending = false;

	@Override
	public void onBackPressed() {
		if (this.exitPending) {
			ThreeMinuteClassroomForTeacherApplication.getInstance().exit();
			super.onBackPressed();
		} else {
			this.exitPending = true;

			// TeacherMainRefreshRunnable runs after 3000 ms; until then, a second back press
			// exits.
			long delay = 3000;
			runDelayed(new TeacherMainRefreshRunnable(this), delay);
			String pressAgain = this.getString(R.string.need_click_back_to_exit_text, this.getString(R.string.app_name));
			ToastUtil.showText(this.getApplicationContext(), pressAgain);
		}
	}
}
