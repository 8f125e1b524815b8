package unnamed;

import com.daltevan.android.threeminuteclassforteacher.widget.horizontallistview.AdapterView;

/**
 * Told when an item of a horizontal list (HListView) is tapped.
 */
public interface OnHListItemClickListener {

    void onItemClick(AdapterView<?> parent, int position);
}
