/*
 * Toggles the selected flag of a tapped row in the activity's list and asks the adapter to redraw.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.daltevan.android.threeminuteclassforteacher.ui.errorrecognition.ErrorRecognitionCountActivity;

public final class ErrorRecognitionItemClickListener
        implements AdapterView.OnItemClickListener
{
    final ErrorRecognitionCountActivity activity;

    public ErrorRecognitionItemClickListener(ErrorRecognitionCountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position 0 is the list header
        if (position > 0)
        {
            // List positions count the header row, so position 3 maps to adapter item 2.
            SelectableItem item = ErrorRecognitionCountActivity.getAdapter(activity).getItemAt(position - 1);
            item.selected = !item.selected;
            // The flag is changed in place on the item, so the list shows it only after this
            // redraw.
            ErrorRecognitionCountActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }
}
