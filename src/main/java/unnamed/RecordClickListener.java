/*
 * Reports a click on a record row to the ErrorRecordAdapter's listener with the row position, then
 * hides the given indicator view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class RecordClickListener implements android.view.View.OnClickListener{
    final ErrorRecordAdapter adapter;
    final android.view.ViewGroup group;
    final int position;
    final TextView indicator;
    RecordClickListener(ErrorRecordAdapter adapter,ViewGroup group,int position,TextView indicator){
        this.adapter=adapter;
        this.group=group;
        this.position=position;
        this.indicator=indicator;
    }
    @Override
    public final void onClick(View v){
        // The position is fixed when the listener is built, so a row that now shows another
        // position needs a new listener to report it.
        adapter.listener.onItemClick(position);
        indicator.setVisibility(View.GONE);
    }
}
