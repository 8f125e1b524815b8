/*
 * Shows one pushed text message. Its title, creation time and content come from the launching
 * intent's extras. The content is read as HTML and rendered with image spans, with a broken-image
 * drawable as the fallback, before it is set on the text view. The title bar shows the message
 * title text, and the back button gets HeadClickListener.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

import unnamed.HeadClickListener;
import unnamed.HtmlFormatter;
import unnamed.HtmlTagHandler;
import unnamed.HtmlImageSpanFactory;
import unnamed.ViewUtil;

public class MessagePushForHead extends GeneralActivityParent {
	@ViewInject(id=R.id.title_back_view_id)
	private ImageView backButton;
	@ViewInject(id=R.id.title_left_textview)
	private TextView titleLeftText;		
	@ViewInject(id=R.id.push_title_text)
	private TextView pushTitleText;
	@ViewInject(id=R.id.push_time_text)
	private TextView pushTimeText;
	@ViewInject(id=R.id.push_content_text)
	private TextView pushContentText;

	private String contentText;
	private String pushTitle;
	private long createTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.push_text_message_layout);
		Intent intent =this.getIntent();
		contentText = intent.getStringExtra("content_text");
		pushTitle = intent.getStringExtra("title");
		// A missing create_time becomes 0, and that is still passed to formatTime.
		createTime = intent.getLongExtra("create_time", 0L);

		pushTimeText.setText(ErrorQuestionDetailsAct.formatTime(createTime));
		pushTitleText.setText(pushTitle);
		// The span factory is built from the content view and the raw content, so image spans can
		// be placed in that view, with download_image_error_break as the fallback drawable.
		HtmlImageSpanFactory imageSpanFactory = HtmlImageSpanFactory.create(pushContentText,contentText,R.drawable.download_image_error_break);
		HtmlTagHandler imgGetter = new HtmlTagHandler();
		CharSequence charSequence = HtmlFormatter.format(contentText, imageSpanFactory,imgGetter, 0);
		pushContentText.setText(charSequence);
		// Called after setText so the text view is configured with the formatted content already
		// in place.
		ViewUtil.setupTextView(pushContentText);
		titleLeftText.setVisibility(View.VISIBLE);
		titleLeftText.setText(R.string.message_title_text);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new HeadClickListener(this));

	}

}
