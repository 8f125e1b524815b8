/*
 * Shows a confirmation screen for the courseware passed in the launching intent, with the course
 * name of its first page as the title and a recommendation text with one colored span. A handler
 * and a message listener are built from this activity at construction, and the static getters
 * expose its courseware and handler. The listener is registered for message 6 in onResume and
 * removed in onDestroy. The buttons lead either back to CoursewareAndStudentErrorAct or on to
 * CoursewareAct, which gets the same extras.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;

import unnamed.AppState;
import unnamed.CoursewareRecommendPrintHandler;
import unnamed.CoursewareRecommendPrintTaskListener;
import unnamed.MessageCenter;
import unnamed.MessageListener;

public class CoursewareRecommendPrintAct extends CheckUserLoginStatusAct implements android.view.View.OnClickListener {

	@ViewInject(id = R.id.title_back_layer)
	private LinearLayout backLayer;
	@ViewInject(id = R.id.title_left_textview)
	private TextView titleLeftText;
	@ViewInject(id = R.id.lecture_recommonded_return_btn)
	private Button returnButton;
	@ViewInject(id = R.id.lecture_recommonded_show_detail_btn)
	private Button showDetailButton;
	@ViewInject(id = R.id.lecture_recommonded_print_title)
	private TextView printTitle;
	@ViewInject(id = R.id.lecture_recommonded_print_recommonded_address)
	private TextView recommendedAddress;
	/**
	 * Copied from the intent extra and forwarded unchanged to CoursewareAct.
	 */
	private boolean isFromNew;
	private ClassNote courseware;

	public static ClassNote getCourseware(final CoursewareRecommendPrintAct act) {
		return act.courseware;
	}

	/**
	 * Both objects get this activity at field initialization, before initViews has set the
	 * courseware.
	 */
	private Handler handler = new CoursewareRecommendPrintHandler(this);
	private MessageCenter messageCenter;
	private MessageListener messageListener = new CoursewareRecommendPrintTaskListener(this);

	public static Handler getHandler(final CoursewareRecommendPrintAct act) {
		return act.handler;
	}

	@Override
	public final void initViews(final Bundle savedInstanceState) {
		this.setContentView(R.layout.lecture_recommonded_print_layout);

		messageCenter = MessageCenter.getInstance(this);

		final Intent intent = this.getIntent();
		// The courseware must be non-null and have at least one page, or the title lookup below
		// throws.
		courseware = (ClassNote) intent.getSerializableExtra("extra_courseware");
		isFromNew = intent.getBooleanExtra("extra_courseware_is_from_new", false);

		// A false extra leaves any earlier value of the global flag as it was.
		if (isFromNew) {
			AppState.coursewareFromNewFlag = 1;
		}

		backLayer.setVisibility(View.VISIBLE);
		titleLeftText.setVisibility(View.VISIBLE);
		backLayer.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		showDetailButton.setOnClickListener(this);

		titleLeftText.setText(this.getString(R.string.lecture_new_one));
		printTitle.setText(courseware.getPages().get(0).getCourseName());
		final String string = this.getString(R.string.lecture_recommonded_print_text);
		final SpannableStringBuilder builder = new SpannableStringBuilder(string);
		// Highlight the part of the text from the first "w" through the first "m"
		builder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.color_aba100)),
				string.indexOf("w"), string.indexOf("m") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		recommendedAddress.setText(builder);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume but removed only in onDestroy.
		messageCenter.registerListener(6, messageListener);
	}

	@Override
	protected void onDestroy() {
		MessageCenter.getInstance(this).removeListener(6, messageListener);
		super.onDestroy();
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.title_back_layer:
			onBackPressed();
			break;
		case R.id.lecture_recommonded_return_btn:
			onBackPressed();
			break;
		// Passes both extras on, then finishes so that back from CoursewareAct skips this screen.
		case R.id.lecture_recommonded_show_detail_btn: {
			final Intent intent = new Intent(this, CoursewareAct.class);
			intent.putExtra("extra_courseware", courseware);
			intent.putExtra("extra_courseware_is_from_new", isFromNew);
			this.startActivity(intent);
			this.finish();
		}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The back arrow and the return button both come here: the error screen starts first, then
		// this activity finishes.
		this.startActivity(new Intent(this, CoursewareAndStudentErrorAct.class));
		super.onBackPressed();
	}
}
