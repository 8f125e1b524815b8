package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.common.widget.AutoWrapLayout;

/**
 * The error question holder used for error question list adapter.
 */
final class ErrorQuestionViewHolder
{
// variables

    /**
     * the error question image
     */
    ImageView image;

    /**
     * the error information
     */
    TextView errorId;

    /**
     * the new similar questions
     */
    TextView newSimilar;

    /**
     * the speak layout
     */
    LinearLayout speakLayout;

    /**
     * the knowledge
     */
    TextView updateKnowledge;

    /**
     * The similar questions' layout.
     */
    AutoWrapLayout similarImages;

    /**
     * Container for text similar views.
     */
    LinearLayout similarTexts;

    /**
     * checkbox shown in edit mode
     */
    CheckBox checkBox;

    /**
     * The holder owner adapter instance.
     */
    final ErrorQuestionAdapter adapter;

// constructors

    /**
     * The constructor method.
     */
    ErrorQuestionViewHolder(final ErrorQuestionAdapter adapter)
    {
        // The holder keeps the adapter that created it. The field is final, so the holder never
        // refers to another adapter.
        this.adapter = adapter;
    }

}
