/*
 * Feeds a ListView of error-question records. Each row shows the ask date, a reward count,
 * correction and explanation status, an add/remove toggle, and either HTML content from the
 * uploader or a problem picture. getView takes the context, inflater and image loader from the
 * parent on first use. When getView reaches the last row of a full page, it asks the DataLoader
 * for the next page and returns a loading row in place of that record. After a load,
 * replaceRecords and setEndPosition update the data. Button and picture taps go to the operation
 * listener, and each tapped view carries its record as its tag.
 */
package unnamed;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CoursewareSelectErrorAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter: the constructor and replaceRecords copy elements into it, so later
	 * adds or removes on the caller's list do not show here.
	 */
	private List<ErrorQuestionEnhancementRecord> records = new ArrayList<ErrorQuestionEnhancementRecord>();
	
	/**
	 * Formats only the day; the time of day is not shown.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	
	private LayoutInflater inflater;
	
	private Context context;
	
	/**
	 * One-based number of the last row once every page is loaded; a row whose number equals it
	 * never triggers another load.
	 */
	private int endPosition;
	
	/**
	 * Rows per page: zero until setDefaultPageSize sets 10. getView takes a remainder by it, so it
	 * must be set before the first row is drawn.
	 */
	private int pageSize;
	
	/**
	 * True after a loading row was returned, so the next real row inflates its own layout instead
	 * of reusing the recycled view.
	 */
	private boolean loadingMore;
	
	private ImageLoader imageLoader;
	
	private TextView headerView;
	
	private DataLoader loadMoreListener;
	
	/**
	 * Receives taps on the add-to-lecture button and on the problem picture; both views carry the
	 * record as their tag.
	 */
	private View.OnClickListener operationClickListener;
	
	/**
	 * Package-visible so SoundPlayClickListener can read it when a tap happens.
	 */
	InteractionMessageListener soundPlayListener;
	
	/**
	 * One listener instance is shared by every row's sound area.
	 */
	private View.OnClickListener soundClickListener = new SoundPlayClickListener(this);
	
	public final void setEndPosition(final int endPosition) {
		this.endPosition = endPosition;
	}

	public final void replaceRecords(final List<ErrorQuestionEnhancementRecord> records) {
		this.records.clear();
		this.records.addAll(records);
	}

	/**
	 * Must run before the first getView; see pageSize.
	 */
	public final void setDefaultPageSize() {
		this.pageSize = 10;
	}

	public final TextView getHeaderView() {
		return headerView;
	}

	/**
	 * The context may be null here; getView then takes it from the parent view.
	 */
	public CoursewareSelectErrorAdapter(final Context context, 
							final List<ErrorQuestionEnhancementRecord> records,
							final InteractionMessageListener soundPlayListener,
							final DataLoader loadMoreListener,
							final View.OnClickListener operationClickListener) {
		this.context = context;
		this.records.addAll(records);
		this.loadMoreListener = loadMoreListener;
		this.soundPlayListener = soundPlayListener;
		this.operationClickListener = operationClickListener;
	}
		
	@Override
	public final int getCount() {
		return this.records.size();
	}

	/**
	 * Returns the boxed position, not the record; listeners get records from view tags instead.
	 */
	@Override
	public final Object getItem(final int position) {
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		CoursewareSelectErrorViewHolder holder = null;
		View view = null;
		// Lazily filled from the first parent seen, so the adapter can be built before a context
		// is available.
		if (context == null) {
			context = parent.getContext();
		}
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance(context);
		}
		// Example with pageSize 10, 10 records and endPosition 25: at position 9, (9+1) is not 25,
		// 10 % 10 is 0 and 9 is the last index, so a load starts. With endPosition 10 the same row
		// is drawn normally.
		if ((position + 1) != endPosition && (position + 1) % pageSize == 0
				&& position == records.size() - 1) {
			// Pages count from 1: position 9 gives 9/10+2 = 3? No: 0+2 = 2. Position 19 gives 1+2
			// = 3.
			final int toPage = position / pageSize + 2; // 需要跳转到的页面值
			if (loadMoreListener != null) {
				loadMoreListener.loadPage(toPage);			
			}
			// The loading row is inflated fresh each time and carries no holder tag.
			view = inflater.inflate(R.layout.loading_data_item_layout, null);
			((TextView) view.findViewById(R.id.loading_data_item_text)).setText(R.string.loading_datas_text);
			loadingMore = true;
		} else {
			// Inflates a new row when there is no view to reuse, when the previous return was a
			// loading row, or when the recycled view has no holder.
			if (convertView == null 
					|| loadingMore 
					|| (CoursewareSelectErrorViewHolder) convertView.getTag() == null) {
				holder = new CoursewareSelectErrorViewHolder();
				view = inflater.inflate(R.layout.lecture_question_class_record_item_layout, null);
				holder.wrongIdText = ((TextView) view.findViewById(R.id.lecture_question_class_record_item_wrong_id_text));
				holder.questionTypeText = (TextView) view.findViewById(R.id.lecture_question_class_record_item_question_type);
				holder.timeText = (TextView) view.findViewById(R.id.lecture_question_class_record_item_time);
				holder.addToLectureButton = (Button) view.findViewById(R.id.lecture_question_class_record_item_add_to_lecture);
				holder.problemImage = (ImageView) view.findViewById(R.id.lecture_question_class_record_item_problem_imageview);
				holder.contentText = (TextView) view.findViewById(R.id.lecture_question_class_record_item_content);
				holder.centerPicLayout = (LinearLayout) view.findViewById(R.id.lecture_question_class_record_item_center_pic_question);
				holder.soundPlayLayout = (LinearLayout) view.findViewById(R.id.sound_play_ll);			
				// Attached only once, at inflation; the listener reads an InteractionMessage from
				// this layout's tag when it is tapped.
				holder.soundPlayLayout.setOnClickListener(soundClickListener);
				holder.systemContentText = (TextView) view.findViewById(R.id.lecture_question_class_record_item_system_content);
				holder.saySizeText = (TextView) view.findViewById(R.id.lecture_question_class_record_item_say_size);
				holder.teacherAnswerImage = (ImageView) view.findViewById(R.id.lecture_question_class_record_item_teacher_answer_image);
				holder.systemCenterLayout = (LinearLayout) view.findViewById(R.id.lecture_question_class_record_item_center_system);
				holder.knowledgesImage = (ImageView) view.findViewById(R.id.lecture_question_class_record_item_knowledges_img);
		        holder.questionTypeImage = (ImageView) view.findViewById(R.id.lecture_question_class_record_item_question_type_img);
		        holder.knowledgesText = (TextView) view.findViewById(R.id.lecture_question_class_record_item_knowledges_textview);
		        holder.questionTypeTextView = (TextView) view.findViewById(R.id.lecture_question_class_record_item_question_type_textview);
				
				view.setTag(holder);
				loadingMore = false;
			} else { 
				holder = (CoursewareSelectErrorViewHolder) convertView.getTag();
				view = convertView;
			}
			final ErrorQuestionEnhancementRecord record = records.get(position);
			
			// A count of zero hides the label; any other value shows the prefix text followed by
			// the formatted count.
			if (record.getCurrencyNum() == 0) {
				holder.questionTypeText.setVisibility(View.GONE);
			} else {
				holder.questionTypeText.setVisibility(View.VISIBLE);
				holder.questionTypeText.setText(context.getString(R.string.grab_dragon_icon_question_bank_textview1) + EducationFormatter.formatNumber(record.getCurrencyNum()));
			}
			//时间
			holder.timeText.setText(dateFormat.format(new Date(record.getAskedCreateTime())));
			// The tag is set on every bind, so a recycled button reports the record currently
			// shown.
			holder.addToLectureButton.setOnClickListener(operationClickListener);
			holder.addToLectureButton.setTag(record);
			//批改状态
            if (record.getCorrectStatus() == 1) {
            	holder.teacherAnswerImage.setBackgroundResource(R.drawable.answer_t);
            	holder.teacherAnswerImage.setVisibility(View.VISIBLE);
            } else if (record.getCorrectStatus() == 2) {
            	holder.teacherAnswerImage.setBackgroundResource(R.drawable.answer_wting);
            	holder.teacherAnswerImage.setVisibility(View.VISIBLE);
            } else {
            	holder.teacherAnswerImage.setVisibility(View.GONE);
            }
            // Only a positive count turns the question-type marker green. Zero or a negative count
            // greys it, although the label above treats a negative count as shown.
            if (record.getCurrencyNum() > 0) {
				holder.questionTypeImage.setVisibility(View.VISIBLE);
				holder.questionTypeTextView.setTextColor(context.getResources().getColor(R.color.green_62b00e));
			} else {
				holder.questionTypeImage.setVisibility(View.GONE);
				holder.questionTypeTextView.setTextColor(context.getResources().getColor(R.color.record_detail_exercise_timedate_color));
			}
            // The knowledge marker is greyed only when the remark flag is 0 and the
            // solve-knowledge text is empty; either one alone turns it green.
            if (record.getIsRemarkKen() == 0 && StringUtils2.isEmpty(record.getSolveKnowledge())) {
				holder.knowledgesImage.setVisibility(View.GONE);
				holder.knowledgesText.setTextColor(context.getResources().getColor(R.color.record_detail_exercise_timedate_color));
			} else {
				holder.knowledgesImage.setVisibility(View.VISIBLE);
				holder.knowledgesText.setTextColor(context.getResources().getColor(R.color.green_62b00e));
			}
            //讲解状态
            if (record.getExplainNumber() > 0) {
            	holder.saySizeText.setText(R.string.ok_explain);            	
            } else {
            	holder.saySizeText.setText(R.string.no_explain);            	
            }
            // Checked records show the remove action on a filled button; unchecked records show
            // the add action.
            if (record.isChecked()) {
            	holder.addToLectureButton.setTextColor(context.getResources().getColor(R.color.white));
            	holder.addToLectureButton.setText(R.string.lecture_remove_error_question);
            	holder.addToLectureButton.setBackgroundResource(R.drawable.login_button_bg_n);
            } else {
            	holder.addToLectureButton.setTextColor(context.getResources().getColor(R.color.green_529a04));
            	holder.addToLectureButton.setText(R.string.lecture_add_error_question);
            	holder.addToLectureButton.setBackgroundResource(R.drawable.button_bg_n);
            }
			// A blank picture path selects the text layout, with the uploader number and parsed
			// HTML content. Otherwise the picture layout is used, with the question uid.
			if (StringUtils2.isBlank(record.getPicPath())) {
				holder.systemCenterLayout.setVisibility(View.VISIBLE);
				holder.centerPicLayout.setVisibility(View.GONE);
				// A missing uploader gives an empty id; otherwise the number is turned into text
				// by concatenation.
				holder.wrongIdText.setText(record.getUploader() == null ? "" : record.getUploader().getNumber() + "");
	            
	            if (record.getUploader() != null && record.getUploader().getContent() != null) {
					//解析内容中的图片
					Spanned spannedSystemMessage = HtmlFormatter.fromHtml(record.getUploader().getContent(),
					        						HtmlImageSpanFactory.create(holder.systemContentText, 
					        								record.getUploader().getContent(),
					        								R.drawable.download_image_error_break).withAdapter(this),
					        						new HtmlTagHandler(),
					        						0);
		        	holder.systemContentText.setText(spannedSystemMessage);
	            	
	            } else {
	            	// Cleared so a recycled row does not keep the previous record's content.
	            	holder.systemContentText.setText("");            	
	            }
			} else {
				holder.systemCenterLayout.setVisibility(View.GONE);
				holder.centerPicLayout.setVisibility(View.VISIBLE);
				holder.wrongIdText.setText(record.getErrorQuestionUid());
				imageLoader.setLoadType(holder.problemImage, 1);
				if (holder.problemImage != null) {
					// The size is read from the view as it stands; a view not yet laid out reports
					// 0 for both.
					imageLoader.loadImage(holder.problemImage, record.getPicPath(),
							holder.problemImage.getWidth(), holder.problemImage.getHeight(), 
							imageLoader.getResourceImage(holder.problemImage, R.drawable.default_picture), 
							imageLoader.getResourceImage(holder.problemImage, R.drawable.load_fail_icon));
				}
				holder.addToLectureButton.setTag(record);
				holder.addToLectureButton.setOnClickListener(operationClickListener);
				// The picture and the button reach the same listener as different views with the
				// same record tag.
				holder.problemImage.setTag(record);
				holder.problemImage.setOnClickListener(operationClickListener);
				// Picture rows hide the sound area and the plain content text.
				holder.soundPlayLayout.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
			}
		}
		return view;
	}
	
}
