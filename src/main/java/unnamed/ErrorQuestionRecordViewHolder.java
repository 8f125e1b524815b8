/*
 * Caches the views of one error-question row so a recycled row is bound without repeated lookups.
 * The picture-mode and text-mode fields are filled once at inflation, and optionTexts holds up to
 * five lazily created option views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 错题记录视图持有器
 */
final class ErrorQuestionRecordViewHolder {

    ImageView imageView;
    LinearLayout bottomLayout;
    ImageView knowledgeImage;
    ImageView questionTypeImage;
    TextView knowledgeText;
    TextView questionTypeText;
    TextView explainText;
    TextView timeText;

    View rootLayout;

    TextView titleText;
    LinearLayout selectorsLayout;
    TextView[] optionTexts;

    final ErrorQuestionRecordAdapter adapter;

    ErrorQuestionRecordViewHolder(ErrorQuestionRecordAdapter adapter) {
        this.adapter = adapter;
    }

}
