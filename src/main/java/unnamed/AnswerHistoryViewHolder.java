/*
 * Caches the views of one answer-history row so ErrorHistoryAdapter finds them only once.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AnswerHistoryViewHolder {
	
	TextView timeText;
	LinearLayout errorAnswerLayout;
	LinearLayout answerLayout;	
	TextView uploadText;
	ImageView uploadImage;
	
}
