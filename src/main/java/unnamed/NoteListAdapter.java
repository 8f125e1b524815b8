/*
 * Binds class notes to list rows and drives paging. When the last loaded note sits exactly on a
 * page boundary, getView asks the DataLoader for the next page and returns a loading row in place
 * of that note. setDefaultPageSize must run before the first getView: pageSize starts at 0, and
 * the modulo in getView would then throw ArithmeticException. Each note row takes its subject,
 * date, course name and status from the note's pages of type 18. headerOffset shifts positions
 * when the list has header views, and loadingPosition lets the caller stop a repeated request for
 * the same boundary.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class NoteListAdapter extends BaseAdapter{
    private Context context;
    /**
     * Called with the one-based number of the page to fetch; it may be null, in which case only
     * the loading row appears.
     */
    private DataLoader loadMoreListener;
    private LayoutInflater inflater;
    private List<ClassNote> notes = new ArrayList<ClassNote>();
    /**
     * Rows per page; stays 0 until setDefaultPageSize sets it.
     */
    private int pageSize;
    /**
     * Set to true once a loading row has been returned. From then on getView never reuses
     * convertView, so a loading row is never rebound as a note. Nothing in this class sets it back
     * to false.
     */
    private boolean loadingMore;
    /**
     * A header-adjusted, one-based position that matches this value triggers no new page request.
     */
    private int loadingPosition;
    /**
     * The header view offset. Notice: default is 0.
     */
    private int headerOffset = 0;

    /**
     * Formats note times as year-month-day in the row title.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * The notes are copied into the adapter's own list, and the inflater is created at once from
     * the given context.
     */
    public NoteListAdapter(Context context, List<ClassNote> notes,
                           DataLoader loadMoreListener)
    {
        this.notes.clear();
        this.notes.addAll(notes);
        this.context = context;
        this.loadMoreListener = loadMoreListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents without notifying; the caller must call notifyDataSetChanged.
     */
    public final void setNotes(List<ClassNote> notes)
    {
        this.notes.clear();
        this.notes.addAll(notes);
    }

    public final void setDefaultPageSize()
    {
        // Sets 10 rows per page; must be called before any row is bound.
        this.pageSize = 10;
    }
    public final void setLoadingPosition(int position) {
        this.loadingPosition = position;
    }
    /**
     * Set the header view offset. Notice: default is 0.
     *
     * @param offset the header view offset
     */
    public final void setHeaderOffset(int offset)
    {
        // The header offset is subtracted from positions in both the boundary test and the page
        // number.
        this.headerOffset = offset;
    }

    @Override
    public final int getCount() {
        return notes.size();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is already made in the constructor; this only covers a null inflater.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // Example with pageSize 10 and headerOffset 0: with 20 notes, position 19 is last and 20 %
        // 10 == 0, so the next page is requested unless loadingPosition is 20. With 15 notes, 15 %
        // 10 != 0, so the list is taken as complete and nothing loads.
        if (((position + 1 - headerOffset) != loadingPosition) && ((position + 1 - headerOffset) % pageSize) == 0
                && position == (notes.size() - 1)) //最后一条数据
        {
            // For position 19 with offset 0: 19 / 10 + 1 + 1 = 3, the page after the two already
            // loaded.
            int toPage = (position - headerOffset) / pageSize + 1 + 1;
            if (loadMoreListener != null) {
                loadMoreListener.loadPage(toPage);
            }
            // The loading row is always inflated fresh and gets no holder tag; the last note is
            // not shown while the load runs.
            convertView = inflater.inflate(R.layout.loading_data_item_layout, null);
            final TextView tips = (TextView) convertView.findViewById(R.id.loading_data_item_text);
            tips.setText(R.string.loading_datas_text);
            loadingMore = true;
        } else {
            NoteViewHolder noteViewHolder;
            // convertView is reused only while no loading row has ever been made. A reused view
            // without a holder tag is replaced by a newly inflated note row.
            if (convertView != null && !loadingMore) {
                noteViewHolder = (NoteViewHolder) convertView.getTag();
                // The existing holder is reused as it is.
                if (noteViewHolder != null) {
                } else {
                    noteViewHolder = new NoteViewHolder(this);
                    convertView = inflater
                            .inflate(R.layout.lecture_notes_main_list_item_layout, null);
                    noteViewHolder.title = (TextView) convertView
                            .findViewById(R.id.lecture_notes_main_item_title_text);
                    noteViewHolder.status = (TextView) convertView
                            .findViewById(R.id.lecture_notes_main_item_status_text);
                    noteViewHolder.noteName = (TextView) convertView
                            .findViewById(R.id.lecture_notes_main_item_name_text);
                    noteViewHolder.subject = (TextView) convertView
                            .findViewById(R.id.lecture_notes_main_item_subject_text);
                    convertView.setTag(noteViewHolder);
                }
            } else {
                noteViewHolder = new NoteViewHolder(this);
                convertView = inflater.inflate(R.layout.lecture_notes_main_list_item_layout,
                        null);
                noteViewHolder.title = (TextView) convertView
                        .findViewById(R.id.lecture_notes_main_item_title_text);
                noteViewHolder.status = (TextView) convertView
                        .findViewById(R.id.lecture_notes_main_item_status_text);
                noteViewHolder.noteName = (TextView) convertView
                        .findViewById(R.id.lecture_notes_main_item_name_text);
                noteViewHolder.subject = (TextView) convertView
                        .findViewById(R.id.lecture_notes_main_item_subject_text);
                convertView.setTag(noteViewHolder);
            }
            ClassNote classNote = notes.get(position);
            List<ClassNotePage> classNotePages = classNote.getPages();
            // Every page of type 18 writes the row fields, so if there are several, the last one
            // wins. If there are none, a reused row keeps its earlier texts.
            for (ClassNotePage classNotePage : classNotePages){
                if(Integer.valueOf(classNotePage.getPageType()).intValue() == 18)
                {
                    noteViewHolder.subject.setText(EducationFormatter.getSubjectName(classNotePage.getSubjectId()));
                    // Uses the page's creation time when it is positive, otherwise the class
                    // note's; both are read as epoch milliseconds.
                    if(classNotePage.getCreateTime() > 0L)
                    {
                        noteViewHolder.title.setText(parent.getContext().getString(R.string.lecture_list_time_text) + dateFormat.format(new Date(classNotePage.getCreateTime())));
                    }
                    else
                    {
                        noteViewHolder.title.setText(parent.getContext().getString(R.string.lecture_list_time_text) + dateFormat.format(new Date(classNotePage.getClassNoteCreateTime())));
                    }
                    // String concatenation turns a null course name into the text "null" rather
                    // than throwing.
                    noteViewHolder.noteName.setText(""+classNotePage.getCourseName());
                    // Status 1 shows red not-uploaded, 2 gray re-upload, 3 the evaluation result,
                    // and 4 or 5 green uploading. Any other value leaves the previous text in a
                    // reused row.
                    if(classNote.getClassNoteStatus() == 1)
                    {
                        // A reused row may still carry a star icon from an evaluated note, so
                        // compound drawables are cleared.
                        noteViewHolder.status.setCompoundDrawables(null,null,null,null);
                        noteViewHolder.status.setText(R.string.not_upload);
                        noteViewHolder.status.setTextColor(context.getResources().getColor(R.color.red_c90932));
                    }else if(classNote.getClassNoteStatus() == 2)
                    {
                        noteViewHolder.status.setCompoundDrawables(null, null, null, null);
                        noteViewHolder.status.setText(R.string.re_upload);
                        noteViewHolder.status.setTextColor(context.getResources().getColor(R.color.gray_888));
                    }else if(classNote.getClassNoteStatus() == 3)
                    {
                        // Evaluation values 0, 4, 2 and 1 each map to a text, with a star icon for
                        // all but 0. Other values leave the status unchanged.
                        if (classNote.getEvaluateCoursewareStatus() == 0)
                        {
                            // Passing 0 as the icon id means no icon.
                            setStatus(noteViewHolder.status, 0, R.string.unvaluation);
                        }
                        else if (classNote.getEvaluateCoursewareStatus() == 4)
                        {
                            setStatus(noteViewHolder.status, R.drawable.star_good, R.string.good);
                        }
                        else if (classNote.getEvaluateCoursewareStatus() == 2)
                        {
                            setStatus(noteViewHolder.status, R.drawable.star_ordinary, R.string.ordinary);
                        }
                        else if (classNote.getEvaluateCoursewareStatus() == 1)
                        {
                            setStatus(noteViewHolder.status, R.drawable.star_bad, R.string.bad);
                        }
                    }else if(classNote.getClassNoteStatus() == 4
                            || classNote.getClassNoteStatus() == 5)
                    {
                        noteViewHolder.status.setCompoundDrawables(null, null, null, null);
                        noteViewHolder.status.setText(R.string.is_uploading);
                        noteViewHolder.status.setTextColor(context.getResources().getColor(R.color.green_62b00e));
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * set the status icon and text
     *
     * @param view     the status text view
     * @param iconId   the icon drawable id, 0 for no icon
     * @param stringId the status text id
     */
    private void setStatus(TextView view, int iconId, int stringId)
    {
        Resources resource = context.getResources();
        // A zero id skips the resource lookup and yields no icon.
        Drawable icon = iconId == 0 ? null : resource.getDrawable(iconId);
        if (icon != null)
        {
            int iconSize = resource.getDimensionPixelSize(R.dimen.notes_item_status_width);
            // setCompoundDrawables draws only with explicit bounds, so the icon is sized to a
            // square of the status dimension.
            icon.setBounds(0, 0, iconSize, iconSize);
            // Padding of 8 px is set only when there is an icon; without one, the view keeps
            // whatever padding it had.
            view.setCompoundDrawablePadding(8);
        }
        // A null icon clears the left drawable left over from an earlier bind.
        view.setCompoundDrawables(icon, null, null, null);
        view.setText(stringId);
        view.setTextColor(resource.getColor(R.color.gray_888));
    }
}
