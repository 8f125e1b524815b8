/*
 * Shows a single exam question, taken from the intent, in a one-page ViewPager with its answers
 * hidden. The search result list opens it, the back title returns to that list, and no result is
 * sent back.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.adapter.QuestionViewPagerAdapter;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public class SimilarQuestionAct extends CheckUserLoginStatusAct implements
		View.OnClickListener {

	private LinearLayout backLayout;
	private TextView titleText;
	
	@ViewInject(id = R.id.similar_question_add_imageview)
	private ImageView addImage;

	private ViewPager analysisPager;
	private List<ExaminationQuestion> questionList;
	private ExaminationQuestion question;
	private QuestionViewPagerAdapter pagerAdapter;

	@Override
	public final void initViews(Bundle savedInstanceState) {
		super.setContentView(R.layout.similar_question);

		// The question arrives as a Parcelable under the same key SearchResultAct uses when it
		// opens this screen.
		question = (ExaminationQuestion) getIntent().getParcelableExtra(
				"examination_question");
		questionList = new ArrayList<ExaminationQuestion>();
		// Wrapping the question in a one-item list gives the pager exactly one page.
		questionList.add(question);
		analysisPager = (ViewPager) this.findViewById(
				R.id.practice_analysis_viewpager);
		backLayout =(LinearLayout)this.findViewById(R.id.title_back_layer);
		backLayout.setOnClickListener(this);
		titleText =(TextView)this.findViewById(R.id.title_left_textview);
		titleText.setText(R.string.question_record_detail_text);
		titleText.setVisibility(View.VISIBLE);
		
		addImage.setOnClickListener(this);
		// Hides the answers and passes no user answers, so the question is shown without any
		// recorded response.
		pagerAdapter = new QuestionViewPagerAdapter(this, questionList, true, 105);	
		pagerAdapter.enableHideAnswers();
		pagerAdapter.setUserAnswers(null);
		analysisPager.setAdapter(pagerAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layer:
			onBackPressed();
			// Logs the back tap after the back navigation has been requested.
			Logger.log(getClass(), "title_back_layer");
			break;
		default:
			break;
		}

	}
}
