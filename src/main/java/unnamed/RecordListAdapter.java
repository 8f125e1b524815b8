/*
 * Feeds a list of error-question correction records and drives paged loading. The constructor and
 * setRecords copy the records into the adapter's own list. When getView reaches the last record
 * and that record ends a full page, it shows a loading row instead and asks the DataLoader for the
 * next page; setStopPosition turns this off at a given count. Data rows cache their widgets in
 * ErrorRecordHolder and load the avatar and question image through ImageLoader.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************************************************************
 * 错题纠正记录的适配器类
 * Description: 纠正记录界面的适配器类
 **********************************************************************************************************************/
public final class RecordListAdapter extends BaseAdapter {
    /**
     * The inflater and imageLoader start empty and are filled on the first getView, and so is the
     * context if the constructor got null.
     */
    private LayoutInflater inflater = null;
    private Context context;
    private ImageLoader imageLoader;
    private DataLoader loadMoreListener;
    private List<ErrorQuestionEnhancementRecord> records = new ArrayList<>();
    private int pageSize; // 每页记录条数，调用setDefaultPageSize后为10
    private boolean loadingShown; // 用于判断最后一项是显示已经悬挂的数据还是加载更多的数据
    private int stopPosition; // 到达此位置时不再加载更多记录

    public RecordListAdapter(Context context, List<ErrorQuestionEnhancementRecord> records, DataLoader loadMoreListener) {
        this.context = context;
        this.records.addAll(records);
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The record count at which paging stops: with 40 and a page size of 10, position 39 stays a
     * data row. The default 0 never matches position + 1, so paging goes on until this is set.
     */
    public final void setStopPosition(int stopPosition) {
        this.stopPosition = stopPosition;
    }

    /**
     * Copies the entries into the adapter's own list; the caller's list is not kept.
     */
    public final void setRecords(List<ErrorQuestionEnhancementRecord> records)  {
        this.records.clear();
        this.records.addAll(records);
    }

    /**
     * getView divides by pageSize, so this must run before the list is drawn.
     */
    public final void setDefaultPageSize() {
        pageSize = 10;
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
        View view = convertView;
        ErrorRecordHolder holder;
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(context);
        }
        // A data row is drawn unless this is the last record, it closes a full page and its count
        // is not stopPosition. With pageSize 10 and 20 records, positions 0 to 18 are data rows
        // and position 19 becomes the loading row.
        if ((position + 1) == stopPosition || ((position + 1) % pageSize != 0) || position != records.size() - 1) {
            // A new row is inflated when nothing is recycled, when a loading row was built last,
            // or when the recycled view has no holder tag, as loading rows have none.
            if (view == null || loadingShown || (view.getTag() == null)) {
                holder = new ErrorRecordHolder();
                view = inflater.inflate(R.layout.record_list_item, null);
                holder.nameText = (TextView) view.findViewById(R.id.record_list_item_username);
                holder.priceText = (TextView) view.findViewById(R.id.record_list_item_price);
                holder.timeText = (TextView) view.findViewById(R.id.record_list_item_time);
                holder.avatarImage = (ImageView) view.findViewById(R.id.record_list_item_userimage);
                holder.problemImage = (ImageView) view.findViewById(R.id.record_list_item_problem_imageview);
                holder.complaintText = (TextView) view.findViewById(R.id.record_list_item_complaint_tv);
                holder.praiseImage = (ImageView) view.findViewById(R.id.record_list_item_prise_imageview);
                holder.praiseLayout = (LinearLayout) view.findViewById(R.id.record_list_item_prise_check_layout);
                holder.praiseLayout.setTag(position);
                view.setTag(holder);
                // Clears the flag so later rows may reuse recycled views again.
                loadingShown = false;
            } else {
                holder = (ErrorRecordHolder) view.getTag();
            }
            ErrorQuestionEnhancementRecord record = records.get(position);
            if (null != record) {
                holder.nameText.setText("" + record.getUserName());
                holder.priceText.setText(record.getCurrencyNum() + context.getString(R.string.my_dragon_icon_view_dragon_coin));

                ImageLoader loader = ImageLoader.getInstance(context);
                loader.setImageMode(holder.avatarImage, 2);
                loader.displayImage(holder.avatarImage, record.getUserHeadPortrait(), R.drawable.deafult_user_head_small, R.drawable.deafult_user_head_small);
                loader.setImageMode(holder.problemImage, 1);
                loader.displayImage(holder.problemImage, record.getQuestionImage(), R.drawable.default_picture, R.drawable.load_fail_icon);
            }
            if (record.getSolveClass() != null) {
                ErrorQuestionDetailsAct.showPraiseIcon(holder.praiseImage, record.getSolveClass());
                // A time of 0 shows a default text; any other value is formatted by
                // ErrorQuestionManager.
                holder.timeText.setText("" + (record.getSolveClass().getTime() == 0 ? context.getString(R.string.default_time_text) : ErrorQuestionManager.getInstance().formatDateTime(record.getSolveClass().getTime())));

                // State 2 shows the complaint and swaps the coin price for a count label. Other
                // states hide the complaint and restore the price, since a recycled row may still
                // carry text from another record.
                if (2 == record.getSolveClass().getState()) {
                    holder.complaintText.setVisibility(View.VISIBLE);
                    holder.complaintText.setText(context.getString(R.string.record_detail_complain) + record.getSolveClass().getComplaint());
                    holder.priceText.setText(context.getString(R.string.my_dragon_icon_view_count));
                } else {
                    holder.complaintText.setVisibility(View.GONE);
                    holder.priceText.setText(record.getCurrencyNum() + context.getString(R.string.my_dragon_icon_view_dragon_coin));
                }
            } else {
                // Without a solve class the praise icon, time and complaint are cleared, so a
                // recycled row shows none of a previous record's values.
                holder.praiseImage.setImageDrawable(null);
                holder.timeText.setText("");
                holder.complaintText.setVisibility(View.GONE);
            }
        } else {
            // Page number example: pageSize 10 and position 19 give 19/10 + 2 = 3, since positions
            // 0 to 19 fill pages 1 and 2.
            int currentPageNumber = position / pageSize + 2;
            // Without a listener the loading row still appears but no page is requested.
            if (null != loadMoreListener) {
                loadMoreListener.loadPage(currentPageNumber);
            }
            view = inflater.inflate(R.layout.loading_data_item_layout, null);
            TextView text = (TextView) view.findViewById(R.id.loading_data_item_text);
            text.setText(R.string.loading_datas_text);
            // Tells the next data row to inflate a fresh view.
            loadingShown = true;
        }
        return view;
    }

    /**
     * 将图片的宽高缩小为原来的1/1.5
     *
     * @param image 原图片
     * @return 缩小后的图片
     */
    public static Bitmap shrinkBitmap(Bitmap image) {
        int srcWidth = image.getWidth();
        int srcHeight = image.getHeight();
        // Example: 300 x 200 gives 200 x 133, as the cast truncates.
        int destWidth = (int) ((float) srcWidth / 1.5);
        int destHeight = (int) ((float) srcHeight / 1.5);
        // The scale factors come from the truncated sizes, e.g. 133/200 = 0.665 rather than 1/1.5,
        // so the output matches destWidth and destHeight.
        float scalewidth = ((float) destWidth) / srcWidth;
        float scaleheight = ((float) destHeight) / srcHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scalewidth, scaleheight);
        image = Bitmap.createBitmap(image, 0, 0, srcWidth, srcHeight, matrix, true);
        return image;
    }
}
