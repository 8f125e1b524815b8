/*
 * Toggles the selected state of a tapped error-count row and redraws the list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorCountFragment;

public final class ErrorItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final StudentErrorCountFragment fragment;

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// position 0 is the list header
		if (position > 0) {
			// Subtracting one turns a list position into an adapter node index. For example,
			// position 3 toggles node 2.
			SelectableItem item = StudentErrorCountFragment.getAdapter(fragment).getNode(position - 1);
			item.selected=!item.selected;
			StudentErrorCountFragment.getAdapter(fragment).notifyDataSetChanged();
		}
	}

	public ErrorItemClickListener(StudentErrorCountFragment countFragment) {
		fragment = countFragment;
	}
}
