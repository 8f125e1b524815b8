package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View Holder for Question record
 */
final class ErrorExplainViewHolder {
	/**
	 * Child views of one explanation row, stored as the row's tag.
	 */
	ImageView recordImage;
	TextView classTitleText;
	Button useClassButton;
}
