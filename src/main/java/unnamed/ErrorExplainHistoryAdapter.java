/*
 * Shows explanation-class records as rows with a picture, a class title and a use button. Both the
 * picture and the button report taps to one click listener, with the record as the view's tag. The
 * context, inflater and image loader come from the parent on the first getView. setDefaultPageSize
 * must run before the first row is drawn, because the page size starts at zero and is used as a
 * divisor. replaceRecords and setEndPosition update the data after a page arrives.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of explanation-class records, using the same paging rule as CoursewareSelectErrorAdapter
 * with five records per page.
 */
public final class ErrorExplainHistoryAdapter extends BaseAdapter {

	private List<ErrorQuestionEnhancementRecord> records = new ArrayList<ErrorQuestionEnhancementRecord>();
	
	private LayoutInflater inflater;
	
	private Context context;
	
	/**
	 * One-based number of the last row once every page is loaded; that row never requests a
	 * further page.
	 */
	private int endPosition;
	
	private int pageSize;
	
	private boolean loadingMore;
	
	private ImageLoader imageLoader;
	
	private DataLoader loadMoreListener;
	
	private View.OnClickListener clickListener;
	
	public final void replaceRecords(final List<ErrorQuestionEnhancementRecord> records) {
		this.records.clear();
		this.records.addAll(records);
	}
		
	public final void setEndPosition(final int endPosition) {
		this.endPosition = endPosition;
	}

	public final void setDefaultPageSize() {
		pageSize = 5;
	}

	/**
	 * No context is taken here; getView reads it from the parent the first time it runs.
	 */
	public ErrorExplainHistoryAdapter(final List<ErrorQuestionEnhancementRecord> records,
									  final DataLoader loadMoreListener,
									  final View.OnClickListener clickListener) {
		this.loadMoreListener = loadMoreListener;
		this.clickListener = clickListener;
		this.records.addAll(records);
	}
	
	@Override
	public final int getCount() {
		return records.size();
	}

	@Override
	public final Object getItem(final int position) {
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		ErrorExplainViewHolder holder = null;
		View view = null;
		if (context == null) {
			context = parent.getContext();
		}
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance(context);
		}
		// Example with pageSize 5 and 5 records: at position 4, (4+1) % 5 is 0 and 4 is the last
		// index, so page 4/5+2 = 2 is requested. With endPosition 5 the row is drawn normally.
		if ((position + 1) != endPosition && (position + 1) % pageSize == 0
				&& position == records.size() - 1) {
			final int toPage = position / pageSize + 2; // 需要跳转到的页面值
			if (loadMoreListener != null) {
				loadMoreListener.loadPage(toPage);			
			}
			view = inflater.inflate(R.layout.loading_data_item_layout, null);
			((TextView) view.findViewById(R.id.loading_data_item_text)).setText(R.string.loading_datas_text);
			loadingMore = true;
		} else {
			// Reinflates when there is nothing to reuse, right after a loading row, or when the
			// recycled view has no holder.
			if (convertView == null || loadingMore 
					|| (ErrorExplainViewHolder) convertView.getTag() == null) {
				holder = new ErrorExplainViewHolder();
				view = inflater.inflate(R.layout.error_explain_history_class_item_layout, null);
				
				holder.recordImage = (ImageView) view.findViewById(R.id.error_explain_class_item_record_image);
				holder.classTitleText = (TextView) view.findViewById(R.id.error_explain_class_item_class_title);
				holder.useClassButton = (Button) view.findViewById(R.id.error_explain_class_item_use_this_class);
				
				// Listeners are attached once at inflation; the tags set on every bind make taps
				// report the record currently shown.
				holder.recordImage.setOnClickListener(clickListener);
				holder.useClassButton.setOnClickListener(clickListener);
				view.setTag(holder);
				loadingMore = false;
			} else {
				holder = (ErrorExplainViewHolder) convertView.getTag();
				view = convertView;
			}
			final ErrorQuestionEnhancementRecord record = records.get(position);
		    
			imageLoader.setLoadType(holder.recordImage, 1);
			imageLoader.displayImage(holder.recordImage, record.getSolveErrorPicPath());
            // A record with no solve class shows an empty title.
            final String classTitle = record.getSolveClass() == null ? "" : record.getSolveClass().getTitle();
            holder.classTitleText.setText(classTitle);
            holder.recordImage.setTag(record);
            holder.useClassButton.setTag(record);
		}
		return view;
	}
	
}
