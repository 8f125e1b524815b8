package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * List adapter for error-question records. It keeps its own list, so later changes to the caller's
 * list do not show until setRecords is called again.
 */
public final class ErrorRecordAdapter extends BaseAdapter{

    private List<ErrorQuestionEnhancementRecord> records = new ArrayList<ErrorQuestionEnhancementRecord>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Both formats are shared by every adapter instance. Their locale is read once, when the class
     * loads.
     */
    static SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    static SimpleDateFormat timeFormat =new SimpleDateFormat("HH:mm", Locale.getDefault());
    private ImageLoader imageLoader;
     ItemActionListener listener;
     /**
      * The records argument must not be null, because addAll on null throws. Only the elements are
      * shared with the caller; the list itself is not.
      */
     public ErrorRecordAdapter(Context context,List<ErrorQuestionEnhancementRecord> records,ItemActionListener listener) {
        this.listener =listener;
        this.context=context;
        this.records.clear();
        this.records.addAll(records);
        imageLoader = ImageLoader.getInstance(this.context);
        this.inflater=LayoutInflater.from(this.context);
    }

    /**
     * This replaces the whole contents but does not notify the adapter, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public final void setRecords(List<ErrorQuestionEnhancementRecord> records){
        this.records.clear();
        this.records.addAll(records);
    }

    @Override
    public final int getCount() {
        return records.size();
    }

    @Override
    public final Object getItem(int i) {
        return i;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // A new row is inflated only when there is no recycled view. Its child views are cached in
        // a ViewHolder stored as the row's tag.
        if(view==null){
            holder=new ViewHolder(this);
            view = inflater.inflate(R.layout.message_listview_item_layout, null);
            holder.row =(RelativeLayout)view.findViewById(R.id.message_list_item_rl);
            holder.avatar=(ImageView)view.findViewById(R.id.message_list_item_userimage);
            holder.badge=(TextView)view.findViewById(R.id.class_play_bottom_option_ask_iv);
            holder.username=(TextView)view.findViewById(R.id.message_list_item_username);
            holder.timeText=(TextView)view.findViewById(R.id.message_list_item_time_text);
            holder.timeView=(TextView)view.findViewById(R.id.message_list_item_time);
            view.setTag(holder);
        }
        else{
            holder=(ViewHolder)view.getTag();
        }
        // The position is boxed to an Integer tag, so findViewWithTag below can locate this badge
        // by equality.
        holder.badge.setTag(i);
        ErrorQuestionEnhancementRecord record = records.get(i);
        // A zero or negative unread count hides the badge.
        if(record.getAskedUnreadNum()>0){
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setText(String.valueOf(record.getAskedUnreadNum()));
        }
        else{
            holder.badge.setVisibility(View.GONE);
        }
        // A time of zero means none is recorded, so the default text is shown.
        if(record.getAskedCreateTime() == 0){
            holder.timeView.setText(context.getString(R.string.default_time_text));
        }else{
            Date ask_date = new Date(record.getAskedCreateTime());
            StringBuilder dateText = new StringBuilder();
            Context ctx=this.context;
            Calendar askCalendar = Calendar.getInstance();
            askCalendar.setTime(ask_date);
            Calendar calendar=Calendar.getInstance();
            String timeText = "";
            // Same day shows the period of day plus HH:mm. The previous day of the same year shows
            // "yesterday". Anything else shows yyyy-MM-dd. For example, a record from Dec 31
            // viewed on Jan 1 shows the full date, because the years differ.
            int askYear = askCalendar.get(Calendar.YEAR);
            int nowYear = calendar.get(Calendar.YEAR);
            int askDayOfYear = askCalendar.get(Calendar.DAY_OF_YEAR);
            int nowDayOfYear = calendar.get(calendar.DAY_OF_YEAR);
            if(askYear == nowYear ){
                if(askDayOfYear == nowDayOfYear){
                    // The ranges cover every hour from 0 to 23: 4-7 morning, 8-10 forenoon, 11-12
                    // noon, 13-17 afternoon, 18-3 night. An ask at 14:30 gives afternoon.
                    int y=R.string.forenoon_text;
                    Integer i1 = askCalendar.get(Calendar.HOUR_OF_DAY);
                    if (4 <= i1 && i1 < 8) {
                        y=R.string.morning_text;
                    } else if (8 <= i1 && i1 < 11) {
                        y=R.string.forenoon_text;
                    } else if (11 <= i1 && i1 < 13) {
                        y=R.string.noon_text;
                    } else if (13 <= i1 && i1 < 18) {
                        y=R.string.afternoon_text;
                    } else if (18 <= i1 || i1 < 4) {
                        y=R.string.night_text;
                    }
                    timeText = ctx.getString(R.string.subject_sub_time_text, ctx.getString(y),timeFormat.format(ask_date));
                }
                else{
                    if(askDayOfYear+1 == nowDayOfYear){
                        timeText= ctx.getString(R.string.yesterday_text);
                    }
                    else{
                        timeText = dateFormat.format(ask_date);
                    }
                }
            }
            else{
                timeText = dateFormat.format(ask_date);
            }
            dateText.append(timeText);
            holder.timeView.setText(dateText.toString());
        }
        if (record.getUploader() != null) {
            String uploaderUsername = "";
            // A null uploader name shows the no-name placeholder.
            if (record.getUploader().getName() == null) {
                uploaderUsername = context.getString(R.string.no_name_text);
            } else {
                uploaderUsername = record.getUploader().getName();
            }
            holder.username.setText(uploaderUsername);
            imageLoader.setShape(holder.avatar, 2);
            imageLoader.display(holder.avatar, record.getUploader().getHeadPortrait(),
                    R.drawable.deafult_user_head_small, R.drawable.deafult_user_head_small);
        }
        // Types 1 and 4 use the content text, 2 shows the image label and 3 shows the audio label.
        // Any other type keeps whatever text the recycled row already had.
        if (record.getContentType() == 1) {
            holder.timeText.setText(record.getContent());
        } else if (record.getContentType() == 2) {
            holder.timeText.setText(context.getString(R.string.message_is_image));
        } else if (record.getContentType() ==3) {
            holder.timeText.setText(context.getString(R.string.message_is_audio));
        }else if (record.getContentType() == 4) {
            holder.timeText.setText(record.getContent());
            holder.username.setText(null);
            holder.timeText.setText(null);
            holder.timeView.setText(null);
            holder.avatar.setImageDrawable(null);
            holder.badge.setText(null);
        }

        // This finds the badge tagged above, so the click listener can hide it.
        final TextView badge = (TextView)view.findViewWithTag(i);
        holder.row.setOnClickListener(new RecordClickListener(this,viewGroup,i,badge));
        return view;
    }
}
