/*
 * Binds error-question records to list rows, and picks one of two display modes for each record.
 * When a record has neither picture path, the row renders the question's HTML content. For
 * question types 1, 2 and 13 it also shows the lettered options as text. Otherwise the row shows
 * one loaded picture and a bottom bar with answer time, asked, knowledge and explanation status.
 * Each inflated row keeps an ErrorQuestionRecordViewHolder in its tag, and later binds of that row
 * reuse the option TextViews cached in the holder. The shared click listener goes on whichever
 * part is visible, with the record as that view's tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 错题记录适配器
 */
public final class ErrorQuestionRecordAdapter extends BaseAdapter {

    private Context context;

    /**
     * Owned copy of the displayed records; setRecords replaces its contents, so later changes to
     * the caller's list do not show here.
     */
    private List<ErrorQuestionEnhancementRecord> records = new ArrayList<ErrorQuestionEnhancementRecord>();

    /**
     * Obtained once from the constructor's context and used only for picture-mode rows.
     */
    private ImageLoader imageLoader;

    private View.OnClickListener clickListener;

    /**
     * Shared by every adapter instance; formats answer times as yyyy-MM-dd in the default locale.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public ErrorQuestionRecordAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * Replaces the contents, not the list reference; a null argument fails in addAll. Observers
     * are not notified here, so the caller must refresh the list view.
     */
    public final void setRecords(List<ErrorQuestionEnhancementRecord> records) {
        this.records.clear();
        this.records.addAll(records);
    }

    @Override
    public final int getCount() {
        return records.size();
    }

    @Override
    public final Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so they change whenever the records are replaced.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        ErrorQuestionRecordViewHolder viewHolder;

        // Only fresh rows are inflated and searched for child views; a recycled row already
        // carries its holder in the tag.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_question_record_list_item, null);
            viewHolder = new ErrorQuestionRecordViewHolder(this);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.error_question_record_item_imageview);
            viewHolder.knowledgeImage = (ImageView) view.findViewById(R.id.error_question_record_item_knowledges_img);
            viewHolder.questionTypeImage = (ImageView) view.findViewById(R.id.error_question_record_item_question_type_img);
            viewHolder.knowledgeText = (TextView) view.findViewById(R.id.error_question_record_item_knowledges_textview);
            viewHolder.questionTypeText = (TextView) view.findViewById(R.id.error_question_record_item_question_type_textview);
            viewHolder.explainText = (TextView) view.findViewById(R.id.error_question_record_item_explain_textview);
            viewHolder.timeText = (TextView) view.findViewById(R.id.error_question_record_item_time_textview);
            viewHolder.bottomLayout = (LinearLayout) view.findViewById(R.id.error_question_record_bottom);

            viewHolder.rootLayout = view.findViewById(R.id.question_list_item_root_layout);
            viewHolder.titleText = (TextView) view.findViewById(R.id.question_list_item_title);
            viewHolder.selectorsLayout = (LinearLayout) view.findViewById(R.id.question_list_item_selectors_layout);
            // Five slots, one per option A to E, filled lazily on first use and then reused by
            // this row.
            viewHolder.optionTexts = new TextView[5];
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ErrorQuestionRecordViewHolder) convertView.getTag();

        }
        // 设置值
        ErrorQuestionEnhancementRecord question = records.get(position);
        ExaminationQuestion examinationQuestion = question.getExaminationQuestion();
        // Text mode applies only when both picture paths are blank; a record with either path goes
        // to picture mode.
        if (StringUtils2.isBlank(question.getPicPath())
                && StringUtils2.isBlank(question.getSolveKnowledgePicPath())) {
            viewHolder.bottomLayout.setVisibility(View.GONE);
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.rootLayout.setVisibility(View.VISIBLE);
            // The click listener reads the record back from this tag.
            viewHolder.rootLayout.setTag(question);
            viewHolder.rootLayout.setOnClickListener(this.clickListener);

            TextView textView = viewHolder.titleText;
            LinearLayout selectorsLayout = viewHolder.selectorsLayout;
            TextView[] optionTexts = viewHolder.optionTexts;
            Context context = this.context;
            String content = examinationQuestion.getContent();
            // Image spans in the HTML get the title view and a fallback drawable for failed
            // downloads; setSpannedText then shrinks oversized bitmaps to the line height.
            Spanned spanned = HtmlFormatter.format(content, HtmlImageSpanFactory.create(textView, content,
                    R.drawable.download_image_error_break).setAdapter(this), new HtmlTagHandler(), 0);
            setSpannedText(textView, spanned);

            // Only question types 2, 1 and 13 list options; any other type hides the selectors.
            if (examinationQuestion.getQuestionType() == 2 || examinationQuestion.getQuestionType() == 1
                    || examinationQuestion.getQuestionType() == 13) {
                if (!StringUtils2.isBlank(examinationQuestion.getOptions())) {
                    // Cached option views may still be in this layout from an earlier bind.
                    // Removing them first stops options from piling up, and Android refuses to add
                    // a view that already has a parent.
                    selectorsLayout.removeAllViews();
                    TextView optionView;
                    String option;
                    // i indexes the option and j its letter, and both advance even for blank
                    // options, so letters follow the option index: if option 1 is blank, option 2
                    // is still labelled C.
                    for (int i = 0, j = 'A'; i < 5; i++, j++) {
                        option = examinationQuestion.getOption(i);
                        if (StringUtils2.isBlank(option)) {
                            continue;
                        }
                        option = (char) j + " . " + option;

                        optionView = optionTexts[i];
                        // Created once per slot with dark text and the title's pixel size, then
                        // stored so later binds of this row reuse it.
                        if (optionView == null) {
                            optionView = new TextView(context);
                            optionView.setTextColor(0xff202020);
                            optionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
                            optionTexts[i] = optionView;
                        }
                        spanned = HtmlFormatter.format(option, HtmlImageSpanFactory.create(optionView, option,
                                R.drawable.download_image_error_break).setAdapter(this), new HtmlTagHandler(), 4);
                        setSpannedText(optionView, spanned);

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Margins of -1 pull each option one pixel toward its neighbours.
                        lp.topMargin = -1;
                        lp.bottomMargin = -1;
                        selectorsLayout.addView(optionView, lp);
                    }

                    selectorsLayout.setVisibility(View.VISIBLE);
                } else {
                    selectorsLayout.setVisibility(View.GONE);
                }
            } else {
                selectorsLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.rootLayout.setVisibility(View.GONE);

            // Prefers the solve-knowledge picture and falls back to the question picture; when
            // both are present the first wins.
            String url = question.getSolveKnowledgePicPath();
            String url2 = StringUtils2.isBlank(url) ? question.getPicPath() : url;
            imageLoader.setLoadType(viewHolder.imageView, 1);
            imageLoader.load(viewHolder.imageView, url2, R.drawable.load_fail_icon, R.drawable.load_fail_icon);
            // Tagged with the record so the click listener can read it back.
            viewHolder.imageView.setTag(question);
            viewHolder.imageView.setOnClickListener(this.clickListener);
            long answerTime = question.getQuestionAnswerTime();
            // Zero means no answer time and shows an empty label, which also clears text left over
            // from a recycled row.
            if (answerTime != 0L) {
                viewHolder.timeText.setText(dateFormat.format(new Date(answerTime)));
            } else {
                viewHolder.timeText.setText("");
            }
            // Any positive asked count shows the icon with green text; zero or less hides the icon
            // and uses the grey date colour.
            if (question.getAskedNum() > 0) {
                viewHolder.questionTypeImage.setVisibility(View.VISIBLE);
                viewHolder.questionTypeText.setTextColor(context.getResources().getColor(R.color.green_62b00e));
            } else {
                viewHolder.questionTypeImage.setVisibility(View.GONE);
                viewHolder.questionTypeText.setTextColor(context.getResources().getColor(
                        R.color.record_detail_exercise_timedate_color));
            }

            // The row stays grey only when the remark flag is 0 and the solve-knowledge text is
            // blank; either one alone turns the icon and text green.
            if (question.getIsRemarkKen() == 0 && StringUtils2.isBlank(question.getSolveKnowledge())) {
                viewHolder.knowledgeImage.setVisibility(View.GONE);
                viewHolder.knowledgeText.setTextColor(context.getResources().getColor(
                        R.color.record_detail_exercise_timedate_color));
            } else {
                viewHolder.knowledgeImage.setVisibility(View.VISIBLE);
                viewHolder.knowledgeText.setTextColor(context.getResources().getColor(R.color.green_62b00e));
            }

            // Any nonzero explanation count, negative ones included, picks the explained label.
            if (question.getExplainNumber() != 0) {
                viewHolder.explainText.setText(R.string.ok_explain);
            } else {
                viewHolder.explainText.setText(R.string.no_explain);
            }
        }
        return view;
    }

    /**
     * Resizes each bitmap image span that is taller than a text line to exactly the line height,
     * keeping its aspect ratio, and then sets the text. Nothing happens when either argument is
     * null. Spans whose drawable is not a BitmapDrawable, or whose bitmap already fits, keep their
     * bounds.
     */
    private static void setSpannedText(TextView textView, Spanned text) {
        if (textView == null || text == null) {
            return;
        }
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        if (spans != null) {
            Drawable drawable;
            BitmapDrawable bitmapDrawable;
            Bitmap bitmap;
            int height, width;
            int lineHeight = textView.getLineHeight();
            for (ImageSpan span : spans) {
                drawable = span.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    bitmapDrawable = (BitmapDrawable) drawable;
                    bitmap = bitmapDrawable.getBitmap();
                    height = bitmap.getHeight();
                    if (height > lineHeight) {
                        width = bitmap.getWidth();
                        height = lineHeight;
                        // Width scales by the same ratio in integer arithmetic: a 200x100 bitmap
                        // with line height 50 gets width 200*50/100 = 100 and bounds of 100x50.
                        width = (width * height) / bitmap.getHeight();
                        drawable.setBounds(0, 0, width, height);
                    }
                }
            }
        }
        textView.setText(text);
    }

}
