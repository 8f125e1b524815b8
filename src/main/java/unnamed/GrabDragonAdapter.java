/*
 * Lists grab-to-answer records, one row each with user, price, send time, avatar and problem
 * picture, and also drives paging. When it binds the last loaded record of a full page that is not
 * the last item overall, it asks the DataLoader for the next page. It then returns a loading row
 * in place of that record. Rows keep a GrabDragonViewHolder in their tag, and after a loading row
 * the next record row is inflated fresh instead of recycled. Answer-button text and colour follow
 * each record's success state, and every button carries tags for the shared click listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.common.model.InteractionMessage;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 抢龙币Adapter
 */
@SuppressLint("InflateParams")
public final class GrabDragonAdapter extends BaseAdapter {

    /**
     * Owned copy of the records; the constructor and setRecords copy into it.
     */
    private List<ErrorQuestionEnhancementRecord> records = new ArrayList<ErrorQuestionEnhancementRecord>();

    private ImageLoader imageLoader;

    private LayoutInflater inflater;

    /**
     * Attached to the problem image and both buttons, whose tags carry the record and the
     * position.
     */
    View.OnClickListener clickListener;

    InteractionMessageListener soundPlayListener;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * Set when the last view returned was the loading row, so the next record row is inflated
     * fresh rather than reusing a convertView that may be that row.
     */
    private boolean showingLoading;

    private DataLoader loadMoreListener;

    /**
     * Paging state. totalCount is the full item count, and offset is subtracted from positions
     * before the page test. pageSize must be nonzero before getView runs, because that test takes
     * a modulo by it.
     */
    private int totalCount;
    private int offset = 0;
    private int pageSize;

    private TextView tipTextView;

    public GrabDragonAdapter(List<ErrorQuestionEnhancementRecord> records, View.OnClickListener clickListener,
            InteractionMessageListener soundPlayListener, DataLoader loadMoreListener) {
        this.records.addAll(records);
        this.loadMoreListener = loadMoreListener;
        this.clickListener = clickListener;
        this.soundPlayListener = soundPlayListener;
    }

    /**
     * Replaces the contents; observers are not notified here.
     */
    public final void setRecords(List<ErrorQuestionEnhancementRecord> records) {
        this.records.clear();
        this.records.addAll(records);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public TextView getTipTextView() {
        return tipTextView;
    }

    /**
     * Sets pages of 10; without this call pageSize stays 0.
     */
    public void setDefaultPageSize() {
        this.pageSize = 10;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public final int getCount() {
        return records.size();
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
        // The inflater and the image loader are created lazily from the first parent's context.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(parent.getContext());
        }

        View view = null;

        GrabDragonViewHolder holder;

        // Shows the loading row when the item is not the last overall, closes a full page counted
        // from offset, and is the last loaded record. Example: with offset 0, pageSize 10,
        // totalCount 25 and ten records, position 9 gives 10 != 25 and 10 % 10 == 0, so page 9/10
        // + 2 = 2 is requested.
        if (position + 1 - offset != totalCount && (position + 1 - offset) % pageSize == 0
                && position == records.size() - 1) {
            int page = (position - offset) / pageSize + 2;
            if (loadMoreListener != null) {
                loadMoreListener.loadPage(page);
            }

            // The record at this position is not bound in this call; a loading row stands in for
            // it.
            view = inflater.inflate(R.layout.loading_data_item_layout, null);
            TextView tvhint = (TextView) view.findViewById(R.id.loading_data_item_text);
            tvhint.setText(R.string.loading_datas_text);
            showingLoading = true;
        } else {
            // A new row is also inflated when the recycled view has no holder tag, which is the
            // case for a loading row.
            if (convertView == null || showingLoading || (GrabDragonViewHolder) convertView.getTag() == null) {
                holder = new GrabDragonViewHolder(this);
                view = inflater.inflate(R.layout.grab_dragon_icon_view_layout, null);
                holder.usernameText = (TextView) view.findViewById(R.id.grab_dragon_icon_view_username);
                holder.priceText = (TextView) view.findViewById(R.id.grab_dragon_icon_view_price);
                holder.timeText = (TextView) view.findViewById(R.id.grab_dragon_icon_view_time);
                holder.avatarView = (ImageView) view.findViewById(R.id.grab_dragon_icon_view_userimage);
                holder.problemImage = (ImageView) view.findViewById(R.id.grab_dragon_icon_view_problem_imageview);
                holder.contentText = (TextView) view.findViewById(R.id.grab_dragon_icon_view_content);
                holder.soundLayout = (LinearLayout) view.findViewById(R.id.sound_play_ll);
                // Listeners are wired once per inflated row; later binds only change tags and
                // content.
                holder.soundLayout.setOnClickListener(soundClickListener);
                holder.questionButton = (Button) view.findViewById(R.id.grab_dragon_icon_view_problem);
                holder.answerButton = (Button) view.findViewById(R.id.grab_dragon_icon_view_answer);

                holder.problemImage.setOnClickListener(clickListener);
                holder.questionButton.setOnClickListener(clickListener);
                holder.answerButton.setOnClickListener(clickListener);
                view.setTag(holder);
                showingLoading = false;
            } else {
                view = convertView;
                holder = (GrabDragonViewHolder) view.getTag();
            }
            ErrorQuestionEnhancementRecord question = records.get(position);
            holder.usernameText.setText(question.getUserName());
            // Price is the currency number followed by the localized coin suffix read from the
            // application instance.
            holder.priceText.setText(question.getCurrencyNum()
                    + ThreeMinuteClassroomForTeacherApplication.getInstance().getString(R.string.my_dragon_icon_view_dragon_coin));
            holder.timeText.setText(dateFormat.format(new Date(question.getQuestionSendTime())));

            imageLoader.setLoadType(holder.avatarView, 2);
            imageLoader.load(holder.avatarView, question.getUserHeadPortrait(), R.drawable.deafult_user_head_small,
                    R.drawable.deafult_user_head_small);

            imageLoader.setLoadType(holder.problemImage, 1);
            // Prefers the solve-knowledge picture and falls back to the question picture.
            String url = question.getSolveKnowledgePicPath();
            String url2 = StringUtils2.isBlank(url) ? question.getPicPath() : url;
            imageLoader.load(holder.problemImage, url2, R.drawable.default_picture, R.drawable.load_fail_icon);

            holder.questionButton.setTag(question);
            holder.questionButton.setTag(R.id.selected_view, position);
            holder.answerButton.setTag(R.id.tag_to_icon, question);
            // The plain tag is the question id so that findViewWithTag below can find this button;
            // the record and position go under keyed tags for the click listener.
            holder.answerButton.setTag(question.getQuestionId());
            holder.answerButton.setTag(R.id.selected_view, position);

            // States 1, 2 and 0 set the continue_to_answer, the grey has_been_vies_to_answer_first
            // and the grab_dragon_icon_answer_btn texts; any other value leaves whatever text an
            // earlier bind set.
            if (question.getIsSuccessful() == 1) {
                // Searches the row for the view whose tag equals the question id, which is the
                // answer button tagged above.
                TextView textView = (TextView) view.findViewWithTag(question.getQuestionId());
                textView.setText("" + parent.getContext().getString(R.string.continue_to_answer));
                textView.setTextColor(parent.getContext().getResources()
                        .getColor(R.color.grab_dragon_icon_answer_btntext));
            } else if (question.getIsSuccessful() == 2) {
                TextView textView = (TextView) view.findViewWithTag(question.getQuestionId());
                textView.setText("" + parent.getContext().getString(R.string.has_been_vies_to_answer_first));
                textView.setTextColor(parent.getContext().getResources()
                        .getColor(R.color.record_detail_exercise_timedate_color));
            } else if (question.getIsSuccessful() == 0) {
                TextView textView = (TextView) view.findViewWithTag(question.getQuestionId());
                textView.setText(parent.getContext().getString(R.string.grab_dragon_icon_answer_btn) + "");
                textView.setTextColor(parent.getContext().getResources()
                        .getColor(R.color.grab_dragon_icon_answer_btntext));
            }
            // Sound and content views are hidden on every bind.
            holder.soundLayout.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.GONE);
            holder.problemImage.setTag(question);
        }
        return view;
    }

    /**
     * 声音点击播放监听
     */
    private View.OnClickListener soundClickListener = new View.OnClickListener() {
        // Forwards the clicked view's tag, cast to InteractionMessage, to the sound listener and
        // logs the call; it does nothing when no listener is set.
        @Override
        public void onClick(View v) {
            if (soundPlayListener != null) {
                soundPlayListener.onSoundPlayClick((InteractionMessage) v.getTag());
                Logger.log(getClass(), "onSoundPlayClickListener.onSoundPlayClick ");
            }
        }
    };

}
