/*
 * Builds the personal-centre screen for the logged-in teacher. initViews fills the screen at once
 * from the teacher held by the application object, then shows a loading dialog and starts
 * TeacherInfoLoadThread. fillTeacherInfo is public and clears the subject and school rows before
 * rebuilding them, so repeat calls do not add duplicates. Taps route to the coin, share and
 * settings screens, back, or the inherited logout.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.common.widget.AutoWrapLayout;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.School;
import com.daltevan.android.threeminuteclassforteacher.model.TeachSubject;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.ActivityCallback;
import unnamed.TeacherInfoCallback;
import unnamed.TeacherInfoLoadThread;
import unnamed.WrongQuestionRepository;

public class PersonCenterAct extends CheckUserLoginStatusAct implements View.OnClickListener{
	private Teacher teacher;
	private WrongQuestionRepository teacherStore;
	@ViewInject(id=R.id.person_center_user_head_portrait)
	private ImageView avatarView;
	@ViewInject(id=R.id.person_center_name)
	private TextView nameText;
	@ViewInject(id=R.id.person_center_student_id)
	private TextView studentIdText;
	@ViewInject(id=R.id.person_center_email)
	private TextView emailText;
	@ViewInject(id=R.id.title_left_textview)
	private TextView titleText;
	@ViewInject(id=R.id.person_center_dragon_money)
	private TextView dragonMoneyText;
	@ViewInject(id=R.id.person_center_my_dragon_money)
	private RelativeLayout myDragonMoneyLayout;
	@ViewInject(id=R.id.person_center_share_rl)
	private RelativeLayout shareLayout;
	@ViewInject(id=R.id.title_back_layer)
	private LinearLayout titleBackLayer;
	@ViewInject(id=R.id.person_center_my_subject_text_layout)
	private AutoWrapLayout subjectLayout;
	@ViewInject(id=R.id.person_center_my_school_text_layout)
	private LinearLayout schoolLayout;
	@ViewInject(id=R.id.user_exit_login)
	private Button exitButton;
	@ViewInject(id=R.id.title_right_first_image_button)
	private ImageButton settingButton;
	private ImageLoader imageLoader;
	
	/**
	 * Public callback built with this activity twice.
	 */
	public ActivityCallback statusListener = new TeacherInfoCallback(this,this);


	@Override
	public final void initViews(Bundle savedInstanceState) {
		this.setContentView(R.layout.person_center_layout);
		this.imageLoader = ImageLoader.getInstance(this);
		this.teacherStore = WrongQuestionRepository.getInstance();
		this.titleBackLayer.setOnClickListener(this);
		this.myDragonMoneyLayout.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		this.shareLayout.setOnClickListener(this);
		this.exitButton.setOnClickListener(this);

		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.person_center_text);
		settingButton.setVisibility(View.VISIBLE);
		settingButton.setImageResource(R.drawable.user_center_setting);
		teacher = ThreeMinuteClassroomForTeacherApplication.getInstance().getTeacher();
		this.fillTeacherInfo(teacher);
		// The screen already shows the cached data when the dialog appears on top while the thread
		// runs.
		showLoadingDialog(R.string.loading_user_info_data_text);
		Thread updateThread = new TeacherInfoLoadThread(this);
		updateThread.start();

	}

	/**
	 * Fills every field from the teacher it is given. Both lists are iterated without a null
	 * check, so getTeachSubjects and getSchools must return lists.
	 */
	public final void fillTeacherInfo(Teacher teacher) {
		LoginAct.loadTeacherAvatar(teacher, imageLoader, avatarView);
		this.nameText.setText(teacher.getRealName());
		// The label string is joined directly to the value with no separator, for example label +
		// id.
		this.studentIdText.setText(this.getString(R.string.user_number_text)+teacher.getStudentId());
		this.emailText.setText(this.getString(R.string.user_name_text)+teacher.getUsername());
		// The balance is an int turned into its decimal text.
		this.dragonMoneyText.setText(Integer.toString(teacher.getBalance()));

		List<TeachSubject> subjects = teacher.getTeachSubjects();
		// Removing the old views first makes repeated calls replace the rows instead of adding to
		// them.
		subjectLayout.removeAllViews();
		for (TeachSubject t : subjects) {

			TextView view = new TextView(this);
			view.setTextColor(getResources().getColor(R.color.person_center_gray));
			// A null step or subject name counts as empty. Both parts are trimmed and joined with
			// no space, so a step "Junior" and subject "Math" give "JuniorMath".
			String stepName =t.getEducationStepName()==null?"":t.getEducationStepName();
			String subjectName = t.getSubjectName()==null?"":t.getSubjectName();
			view.setText(stepName.trim()+subjectName.trim());
			view.setTextSize(16f);
			LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 20-pixel right margin separates the subject items in the wrapping layout; the
			// school rows get no margin.
			par.rightMargin=20;
			subjectLayout.addView(view, par);
		}

		List<School> schools = teacher.getSchools();
		schoolLayout.removeAllViews();
		for (School school : schools) {

			TextView view = new TextView(this);
			view.setTextColor(getResources().getColor(R.color.person_center_gray));
			// A null school name shows as an empty text view, not being skipped.
			view.setText((school.getSchoolName()==null?"":school.getSchoolName()).trim());
			view.setTextSize(16f);
			LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			schoolLayout.addView(view, par);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_center_my_dragon_money:
			this.startActivity(new Intent(this,MyDragonIconActivity.class));
			break;
		case R.id.user_exit_login:
			// logout is inherited; this class does not define it.
			logout();
			break;
		case R.id.title_back_layer:
			this.onBackPressed();
			break;
		case R.id.person_center_share_rl:
			this.startActivity(new Intent(this,ShareAct.class));
			break;
		case R.id.title_right_first_image_button:
			this.startActivity(new Intent(this,UserSettingActivity.class));
			break;

		default:
			break;
		}

	}

	public static WrongQuestionRepository getTeacherStore(
			PersonCenterAct personCenterAct) {
		return personCenterAct.teacherStore;
	}

}
