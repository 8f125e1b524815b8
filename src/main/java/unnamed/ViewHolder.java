/*
 * Field holder for one row of an ErrorRecordAdapter list: text, image and layout views plus the
 * owning adapter. The view fields start null, so the adapter must fill them before reading them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder{
    TextView badge;
    TextView username;
    TextView timeText;
    TextView timeView;
    ImageView avatar;
    RelativeLayout row;
    final ErrorRecordAdapter adapter;
    ViewHolder(ErrorRecordAdapter adapter){
        this.adapter = adapter;
    }
}
