/*
 * Lists the past answers to one question. Each row shows its creation time, as hours and minutes
 * after today's start and with the date before it. Below the time is either an uploaded answer
 * (type 1 text, type 2 image) or one line per student answer built by createAnswerView. getView
 * creates or reuses the row and its holder and hands both to bindView. A static calendar marking
 * today's start and a static formatter are shared by all instances, and each new adapter resets
 * the calendar. Answer images open the pager through AnswerImageClickListener, and uploaded images
 * open it through ErrorHistoryImageClickListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.UserAnswer;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ErrorHistoryAdapter extends BaseAdapter {

	/**
	 * setHistories replaces this list with a shallow clone, so the caller's list is not modified
	 * by the adapter.
	 */
	private List<ErrorHistory> histories = new ArrayList<ErrorHistory>();

	private ExaminationQuestion question;
	private ImageLoader imageLoader;
	/**
	 * Shared by all instances; bindView rewrites its pattern for every row.
	 */
	private static SimpleDateFormat timeFormat;
	
	// 当天零点，用于判断时间是否为今天
	private static Calendar calendar;
	/**
	 * Set in getView for the row about to be bound and read by bindView; true for upload types 1
	 * and 2.
	 */
	private boolean hasRecordedAnswer = false;
	
	public final void setHistories(final List<ErrorHistory> histories) {
		// The argument must be an ArrayList; any other List type fails the cast.
		this.histories = (List<ErrorHistory>) ((ArrayList) histories).clone();
	}

	/**
	 * Resets the shared calendar to the start of today on each construction.
	 */
	public ErrorHistoryAdapter(final ExaminationQuestion question) {
		this.question = question;
		initCalendar();
	}

	@Override
	public final int getCount() {
		return histories.size();
	}

	@Override
	public final Object getItem(final int position) {
		// Returns the history itself, not the position.
		return histories.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		
		final Context context = parent.getContext();
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance(context);
		}
		final ErrorHistory history = histories.get(position);
		hasRecordedAnswer = (history.getType() == 1 
							|| history.getType() == 2);
		final LayoutInflater inflater = LayoutInflater.from(context);
		// New rows get an empty holder, and bindView fills it because timeText is still null.
		if (convertView == null) {
			final AnswerHistoryViewHolder holder = new AnswerHistoryViewHolder();
			convertView = inflater.inflate(R.layout.error_history_item, null);
			bindView(holder, context, history, inflater, (LinearLayout) convertView);
			convertView.setTag(holder);
		} else {
			// A recycled view is assumed to be a LinearLayout carrying a holder from this adapter.
			final LinearLayout view = (LinearLayout) convertView;
			final AnswerHistoryViewHolder holder = (AnswerHistoryViewHolder) view.getTag();
			bindView(holder, context, history, inflater, view);
		}
		
		return convertView;
		
	}

	private void bindView(final AnswerHistoryViewHolder holder, final Context context, final ErrorHistory history,
	        final LayoutInflater inflater, final LinearLayout parent) {
		final List<UserAnswer> answers = history.getStudentAnswers();
		final List<ExaminationQuestion> subQuestions = question.getChildQuestions();
		// The number of answer lines comes from the answers list. With sub-questions, answer i is
		// paired with child question i, so there must be at least as many child questions as
		// answers.
		final int subQuestionCount = answers.size();
		final boolean hasSubQuestions = question.hasChildQuestions();
		// A null timeText marks a holder whose views have not been found yet.
		final boolean findViews = holder.timeText == null;
		if (findViews) {
			holder.answerLayout = (LinearLayout) parent.findViewById(R.id.user_upload_answer_ll);
			holder.uploadText = (TextView) parent.findViewById(R.id.user_upload_text_tv);
			holder.uploadImage = (ImageView) parent.findViewById(R.id.user_upload_image_iv);
			holder.timeText = (TextView) parent.findViewById(R.id.error_history_time);
			holder.errorAnswerLayout = (LinearLayout) parent.findViewById(R.id.user_error_answer_ll);
		}
		
		final TextView timeText = holder.timeText;
		long time = history.getCreateTime();
		if (calendar == null) {
			initCalendar();
		}
		final Date createDate = new Date(time);
		final Date todayDate = calendar.getTime();
		// The calendar keeps today's date with hour, minute and second cleared. A history created
		// this morning at 09:15 shows "09:15", and one from an earlier day shows the full date
		// before the time.
		timeFormat.applyPattern(todayDate.before(createDate) ? "HH:mm" : "yyyy-MM-dd HH:mm");
		timeText.setText(timeFormat.format(createDate));
		if (hasRecordedAnswer) {
			holder.errorAnswerLayout.setVisibility(View.GONE);
			holder.answerLayout.setVisibility(View.VISIBLE);
			if (history.getType() == 1) {
				holder.uploadImage.setVisibility(View.GONE);
				holder.uploadText.setVisibility(View.VISIBLE);
				holder.uploadText.setText(history.getContentText());
			} else if (history.getType() == 2) {
				holder.uploadText.setVisibility(View.GONE);
				holder.uploadImage.setVisibility(View.VISIBLE);
				//图片逻辑
				//优先加载缩略图，如果缩略图获取不到，加载原图
				String thumbImageUrl = history.getThumbnailImagePath();
				final String imageUrl = history.getFilePath();
				// An empty thumbnail path falls back to the full image.
				thumbImageUrl = StringUtils2.isEmpty(thumbImageUrl) == true ? imageUrl : thumbImageUrl;
				holder.uploadImage.setTag(R.id.tag_key_image_path, thumbImageUrl);
				imageLoader.displayImageWithDefaults(holder.uploadImage, thumbImageUrl, R.drawable.default_picture,
						R.drawable.load_fail_icon);
				// A tap opens the full image, not the thumbnail.
				holder.uploadImage.setOnClickListener(new ErrorHistoryImageClickListener(this, context, imageUrl));
			}
		} else {
			holder.answerLayout.setVisibility(View.GONE);
			holder.errorAnswerLayout.setVisibility(View.VISIBLE);
			// Cleared before rebuilding, so a recycled row does not keep the old answer lines.
			holder.errorAnswerLayout.removeAllViews();
			LinearLayout answerLayout;
			UserAnswer answer;
			String text;
			for (int i = 0; i < subQuestionCount; i++) {
				answer = answers.get(i);
				text = answer.getTextContent();
				// With sub-questions, each line uses child question i and shows its number.
				// Otherwise every line uses the whole question and hides the number.
				if (hasSubQuestions) {
					answerLayout = createAnswerView(context, inflater, i, answer, text, subQuestions.get(i), true);
				} else {
					answerLayout = createAnswerView(context, inflater, i, answer, text, question, false);
				}
				holder.errorAnswerLayout.addView(answerLayout, i);
			}
		}
	}
	
	@SuppressLint("InflateParams")
    private LinearLayout createAnswerView(final Context context, final LayoutInflater inflater, final int answerIndex,
	        final UserAnswer answer, String text, final ExaminationQuestion question, final boolean hasSubQuestions) {

		LinearLayout answerLine;
		// Objective answers show the text, or a no-answer string when it is empty, plus a right or
		// wrong icon. The right icon appears only when getIsRight is 1.
		if (question.isObjective()) {
			answerLine = (LinearLayout) inflater.inflate(R.layout.error_answer_history_objective_answer_layout, null);
			final TextView textView = (TextView) answerLine.findViewById(R.id.objective_answer_tv);
			textView.setText(StringUtils2.isEmpty(text) == true ? context.getString(R.string.no_answer_text) : text);
			textView.setVisibility(View.VISIBLE);
			final ImageView imageView = (ImageView) answerLine.findViewById(R.id.objective_answer_right_or_wrong);
			imageView.setImageResource(answer.getIsRight() == 1 ? R.drawable.right : R.drawable.wrong);
			
		} else {
			answerLine = (LinearLayout) inflater.inflate(R.layout.subjective_answer_layout, null);
			
			final List<String> fullImageUrls = answer.getImageUrls();
			List<String> thumbImageUrls = answer.getThumbnailImageUrls();
			// 缩略图数量不匹配则使用原图路径
			thumbImageUrls = (thumbImageUrls != null && fullImageUrls != null && thumbImageUrls.size() == fullImageUrls.size()) 
			        ? thumbImageUrls : fullImageUrls;
			// The placeholder appears only when the text is empty and there are no images.
			text = (String) ((StringUtils2.isEmpty(text)) && (fullImageUrls == null || fullImageUrls.size() == 0) 
					        ? context.getText(R.string.question_no_answer) : text);
			
			final TextView textView = (TextView) answerLine.findViewById(R.id.subjective_answer_text);
			textView.setText(text);
			final LinearLayout layout_images = (LinearLayout) answerLine.findViewById(R.id.subjective_answer_images_layout);
	        layout_images.removeAllViews();
	        ImageView imageView = null;
	        if (fullImageUrls != null) {
	        	// i walks every URL, while j counts the views added. Views 0 to 4 get thumbnails,
	        	// view 5 gets the more-button background, and then j reaches 6 and the loop stops.
	        	// At most six views are added.
	        	for (int i = 0,j = 0; i < fullImageUrls.size(); i++) {
	        		if (j > 5) {
	        			break;
	        		}
	        		final String fullImageUrl = fullImageUrls.get(i);
	        		String thumbImageUrl = thumbImageUrls.get(i);
	        		if (StringUtils2.isEmpty(thumbImageUrl)) { // 缩略图为空则用原图
	        			thumbImageUrl = fullImageUrls.get(i);
	        		}
	        		imageView = new ImageView(context);
	        		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Sizes are in raw pixels: 100 by 100 with a 20-pixel right margin.
					final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 100);
					params.rightMargin = 20;
		            imageView.setLayoutParams(params);
		            layout_images.addView(imageView, j);
		            if (j < 5) {
		            	imageView.setTag(fullImageUrl);
		            	imageLoader.displayImageWithDefaults(imageView, thumbImageUrl, R.drawable.default_picture,
								R.drawable.load_fail_icon);
		            } else {
		            	if (j != 5) {
		            		continue;
		            	}
		            	imageView.setBackgroundResource(R.drawable.more_image_button_bg);
		            }
		            // Every image opens the pager with all full images, starting at the tapped
		            // image.
		            imageView.setOnClickListener(new AnswerImageClickListener(this, fullImageUrls, context, i));
		            j++;
	        	}
	        }
			
			final RatingBar ratingBar = (RatingBar) answerLine.findViewById(R.id.subjective_answer_ratingbar);
			// The stars show the teacher's evaluation of the answer.
			ratingBar.setRating(answer.getTeacherEvaluation());
		
		}
		final TextView answerIndexTextView = (TextView) answerLine.findViewById(R.id.answer_index);
		if (hasSubQuestions) {
			// Shows the child number followed by a dot, for example "2.".
			answerIndexTextView.setText(answer.getChildNumber() + ".");
		} else {
			answerIndexTextView.setVisibility(View.GONE);
		}
		
		return answerLine;

	}
	
	/**
	 * Creates the formatter only while the calendar is still null. Each call rebuilds the calendar
	 * from the current time with hour, AM/PM, minute and second cleared; milliseconds are kept.
	 */
	private static void initCalendar() {
		if (calendar == null) {
			timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		}
		calendar = Calendar.getInstance();
		calendar.clear(Calendar.HOUR);
		calendar.clear(Calendar.AM_PM);
		calendar.clear(Calendar.HOUR_OF_DAY);
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
	}
	
}
