/*
 * Binds a list of error-question records to list rows. Each row shows a one-based number label, a
 * checkbox that appears only in edit mode, the record image, optional knowledge text and the
 * record's similar questions, shown either as thumbnails or as HTML-rendered text. The context,
 * inflater and image loader are taken lazily from the first parent passed to getView. Rows are
 * reused through an ErrorQuestionViewHolder kept as the row's plain tag. On each bind the
 * similar-question children are stripped into two adapter-wide queues, which any row can draw from
 * again. Every clickable part reports to the one click listener, which can tell parts apart by
 * view id and by the record stored in the tags.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.common.widget.AutoWrapLayout;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * ErrorQuestion Adapter
 */
public final class ErrorQuestionAdapter extends BaseAdapter
{
// variables

    /**
     * the context
     */
    private Context context;

    /**
     * the data records
     */
    private List<ErrorQuestionEnhancementRecord> records = new ArrayList<ErrorQuestionEnhancementRecord>();

    /**
     * the layout inflater
     */
    private LayoutInflater inflater;

    /**
     * the image loader
     */
    private ImageLoader imageLoader;

    /**
     * click listen when the view clicked
     */
    private View.OnClickListener clickListener;

    /**
     * Attached only to the similar-question thumbnails and text views, never to the row itself.
     */
    private View.OnLongClickListener longClickListener;

    /**
     * if in edit mode or not
     */
    private boolean editMode = false;

    /**
     * recycled image views
     */
    private LinkedList<ImageView> recycledImages = new LinkedList<ImageView>();

    /**
     * Recycled list of text similar views.
     */
    private LinkedList<TextView> recycledTexts = new LinkedList<TextView>();

// constructors

    /**
     * the error question adapter constructor
     *
     * @param records           the data rows
     * @param clickListener     the click listener
     * @param longClickListener the long click listener for similar question views
     */
    public ErrorQuestionAdapter(final List<ErrorQuestionEnhancementRecord> records,
                                final View.OnClickListener clickListener,
                                final View.OnLongClickListener longClickListener)
    {
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list are not seen until setRecords is called.
        this.records.addAll(records);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

// public methods

    /**
     * set the records
     *
     * @param records the new records
     */
    public final void setRecords(final List<ErrorQuestionEnhancementRecord> records)
    {
        // The list is replaced but no change is signalled, so the caller must call
        // notifyDataSetChanged for visible rows to update.
        this.records.clear();
        this.records.addAll(records);
    }

    /**
     * @param editMode flag whether current adapter is used for edit mode
     */
    public final void setEditMode(boolean editMode)
    {
        // Read only in getView, so rows already on screen keep their checkbox state until they are
        // bound again.
        this.editMode = editMode;
    }

// implement or override methods

    @Override
    public final int getCount()
    {
        return records.size();
    }

    @Override
    public final Object getItem(int position)
    {
        // Returns the position, not the record; listeners get the record from the view tags set in
        // getView.
        return position;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("InflateParams")
    public final View getView(final int position, View convertView, final ViewGroup parent)
    {
        // Cached from the first parent; every later row uses this same context.
        if (context == null)
        {
            context = parent.getContext();
        }

        if (this.inflater == null)
        {
            this.inflater = LayoutInflater.from(context);
        }

        if (this.imageLoader == null)
        {
            this.imageLoader = ImageLoader.getInstance(context);
        }

        ErrorQuestionViewHolder viewHolder;

        // A new row is inflated and its children are looked up and wired once; listeners set here
        // stay on the view through all later reuse.
        if (convertView == null)
        {
            viewHolder = new ErrorQuestionViewHolder(this);
            // Inflating with a null root drops the layout root's own layout attributes, which is
            // what the InflateParams suppression covers.
            convertView = this.inflater.inflate(R.layout.lecture_notes_edit_error_question_item_layout, null);
            convertView.setOnClickListener(this.clickListener);

            viewHolder.errorId = ((TextView) convertView.findViewById(R.id.lecture_notes_edit_error_question_item_errorid));
            viewHolder.checkBox = ((CheckBox) convertView.findViewById(R.id.lecture_notes_edit_error_question_item_choose));
            viewHolder.checkBox.setEnabled(true);
            viewHolder.checkBox.setOnClickListener(this.clickListener);

            viewHolder.image = ((ImageView) convertView.findViewById(R.id.lecture_notes_edit_error_question_item_record_image));
            viewHolder.image.setOnClickListener(this.clickListener);

            viewHolder.newSimilar = ((TextView) convertView.findViewById(R.id.lecture_notes_edit_error_question_item_new_smilar));
            viewHolder.newSimilar.setOnClickListener(this.clickListener);

            viewHolder.speakLayout = ((LinearLayout) convertView.findViewById(R.id.lecture_notes_edit_error_question_item_saytest));
            viewHolder.speakLayout.setOnClickListener(this.clickListener);

            viewHolder.updateKnowledge = ((TextView) convertView.findViewById(R.id.lecture_notes_edit_error_question_item_update_knoladge));
            viewHolder.similarImages = (AutoWrapLayout) convertView.findViewById(R.id.lecture_notes_edit_error_question_item_smilar_images);
            viewHolder.similarTexts = (LinearLayout) convertView.findViewById(R.id.lecture_notes_edit_error_question_item_smilar_text);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ErrorQuestionViewHolder) convertView.getTag();
        }

        final ErrorQuestionEnhancementRecord record = this.records.get(position);

        // The record goes under a keyed tag because the plain tag of the row already holds the
        // view holder.
        convertView.setTag(R.id.lecture_notes_edit_error_question_item_root, record);
        viewHolder.newSimilar.setTag(record);
        viewHolder.speakLayout.setTag(record);

        // The label counts from one: position 0 is formatted with 1, position 4 with 5.
        viewHolder.errorId.setText(context.getString(R.string.lecture_error_question_repeat_count, (position + 1)));

        if (this.editMode)
        {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // The checkbox gets its record tag only in edit mode; the listener reads the record
            // through this key.
            viewHolder.checkBox.setTag(R.id.lecture_notes_edit_error_question_item_root, record);
            viewHolder.checkBox.setChecked(record.isChecked());
        }
        else
        {
            // INVISIBLE rather than GONE, so the row keeps the same layout whether or not edit
            // mode is on.
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
        }

        // load the record image
        this.imageLoader.setImageType(viewHolder.image, 1);
        this.imageLoader.displayImage(viewHolder.image, record.getImagePath(), R.drawable.default_picture, R.drawable.load_fail_icon);

        // The image's plain tag carries the path string for the click listener.
        viewHolder.image.setTag(record.getImagePath());

        // set the knowledge
        if (!StringUtils2.isEmpty(record.getKnowledge()))
        {
            viewHolder.updateKnowledge.setVisibility(View.VISIBLE);
            viewHolder.updateKnowledge.setText(record.getKnowledge());
        }
        else
        {
            // GONE collapses the knowledge line when the text is empty.
            viewHolder.updateKnowledge.setVisibility(View.GONE);
        }

        final List<CoursewareErrorSimilarQuestion> similerQues = record.getSimilarError();
        // Both counts are read before the loops, because every removal shrinks the live child
        // count.
        final int childrenImages = viewHolder.similarImages.getChildCount();
        final int childrenTexts = viewHolder.similarTexts.getChildCount();
        // move the old similar views into the recycle lists
        for (int index = childrenImages - 1; index >= 0; index--)
        {
            // Walking from the last index down to zero keeps each remaining index valid while
            // removing. Every child is removed, but only ImageViews go to the shared queue.
            final View view = viewHolder.similarImages.getChildAt(index);
            if (view instanceof ImageView)
            {
                recycledImages.addLast((ImageView) view);
            }
            viewHolder.similarImages.removeViewAt(index);
        }
        // Removed TextViews join a queue shared by all rows, so a view taken from one row may be
        // reused in any other row.
        for (int index = childrenTexts - 1; index >= 0; index--)
        {
            final View view = viewHolder.similarTexts.getChildAt(index);
            if (view instanceof TextView)
            {
                recycledTexts.addLast((TextView) view);
            }
            viewHolder.similarTexts.removeViewAt(index);
        }

        // Rows with no similar questions return only after the clearing above, so a reused row
        // never shows another record's similar questions.
        if (similerQues == null || similerQues.isEmpty())
        {
            return convertView;
        }

        // All three values are pixel sizes read from dimension resources.
        int size = this.context.getResources().getDimensionPixelSize(R.dimen.class_note_error_similar_image_with_and_height);
        int rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.class_note_error_similar_image_margin_right);
        int bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.class_note_error_similar_image_margin_bottom);
        // One LayoutParams instance is shared by every thumbnail added in this call: a size×size
        // square with right and bottom margins.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = rightMargin;
        params.bottomMargin = bottomMargin;

        for (final CoursewareErrorSimilarQuestion que : similerQues)
        {
            // Questions with isPicAndFileEmpty() false are shown as images; all others are shown
            // as text.
            if (!que.isPicAndFileEmpty())
            {
                final ImageView similar;
                // A recycled view is taken from the front of the queue; a new one is created only
                // when the queue is empty.
                if (recycledImages.isEmpty())
                {
                    similar = new ImageView(this.context);
                }
                else
                {
                    similar = recycledImages.getFirst();
                    recycledImages.removeFirst();
                }
                // The picture is requested at exactly size×size pixels, matching the layout params
                // used below.
                this.imageLoader.displayImageSized(similar, que.getPicPath(), size, size,
                        this.imageLoader.loadPlaceholder(similar, R.drawable.default_picture),
                        this.imageLoader.loadPlaceholder(similar, R.drawable.load_fail_icon));
                similar.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // Every thumbnail carries the same id, so the listener identifies the kind of view
                // by id, the question by the plain tag and the record by the keyed tag.
                similar.setId(R.id.lecture_notes_edit_error_question_item_similar_image);
                similar.setTag(que);
                similar.setTag(R.id.lecture_notes_edit_error_question_item_similar_image, record);
                similar.setOnClickListener(this.clickListener);
                similar.setOnLongClickListener(this.longClickListener);
                // Appending at the current child count keeps thumbnails in list order.
                viewHolder.similarImages.addView(similar, viewHolder.similarImages.getChildCount(), params);
            }
            else
            {
                final TextView textView;
                if (recycledTexts.isEmpty())
                {
                    textView = new TextView(this.context);
                }
                else
                {
                    textView = recycledTexts.getFirst();
                    recycledTexts.removeFirst();
                }

                // Every attribute is set on each bind, so whatever a recycled view held before is
                // overwritten.
                textView.setMaxLines(2);
                textView.setTextColor(this.context.getResources().getColor(R.color.search_list_item_layout_source_color));
                // getDimension already returns pixels, so the size is applied in px to avoid
                // scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.conquered_question_text_size_18));
                // setBackground exists only from API 16, which the method's TargetApi annotation
                // covers; older versions use the deprecated setter.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    textView.setBackground(context.getResources().getDrawable(R.drawable.textview_bold));
                }
                else
                {
                    @SuppressWarnings("deprecation")
                    final Drawable drawable = context.getResources().getDrawable(R.drawable.textview_bold);
                    textView.setBackgroundDrawable(drawable);
                }
                // The question content is parsed as HTML, with an image span factory bound to this
                // adapter and a custom tag handler; flag 0 is passed through.
                textView.setText(HtmlFormatter.fromHtml(que.getExamQuestion().getContent(),
                        HtmlImageSpanFactory.create(textView, que.getExamQuestion().getContent(), R.drawable.download_image_error_break).bindAdapter(this),
                        new HtmlTagHandler(), 0));
                // Text views share one id, just as the thumbnails do, and carry the question and
                // record in the same two tags.
                textView.setId(R.id.lecture_notes_edit_error_question_item_similar_text);
                textView.setTag(que);
                textView.setTag(R.id.lecture_notes_edit_error_question_item_similar_text, record);
                textView.setOnClickListener(this.clickListener);
                textView.setOnLongClickListener(this.longClickListener);

                // Padding of 20 and margins of 10 are raw pixels, not scaled for screen density.
                textView.setPadding(20, 20, 20, 20);
                // Each text view gets its own full-width, content-height params, so these views
                // stack vertically.
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = 10;
                lp.bottomMargin = 10;
                viewHolder.similarTexts.addView(textView, lp);
            }
        }

        return convertView;
    }
}
