/*
 * Holds the views of one CoursewareSelectErrorAdapter row. They are looked up once when the row is
 * inflated and reused when the list recycles the row.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View Holder for Question record
 */
final class CoursewareSelectErrorViewHolder {
	TextView wrongIdText;
	TextView questionTypeText;
	TextView timeText;
	Button addToLectureButton;
	TextView contentText;
	ImageView problemImage;
	LinearLayout centerPicLayout;
	ImageView teacherAnswerImage;
	TextView saySizeText;
	TextView systemContentText;
	/**
	 * Gets the adapter's shared sound listener at inflation.
	 */
	LinearLayout soundPlayLayout;
	LinearLayout systemCenterLayout;
	ImageView knowledgesImage;
    ImageView questionTypeImage;
    TextView knowledgesText;
    TextView questionTypeTextView;
}
