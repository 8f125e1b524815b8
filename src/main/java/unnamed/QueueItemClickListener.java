/*
 * Item listener for the message queue that opens the chat screen for the tapped record and then
 * removes that record from the activity's list.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageMainQueueActivity;

public final class QueueItemClickListener implements ItemActionListener {
    public QueueItemClickListener(MessageMainQueueActivity activity) {
        this.activity = activity;
    }
    final MessageMainQueueActivity activity;

    @Override
    public final void onItemClick(int i) {
        Intent intent = new Intent(activity, MessageChatingAct.class);
        // The unread count is written under two keys with the same value, alongside a fixed marker
        // 15 under the queue-activity key.
        intent.putExtra("ask_message_count", MessageMainQueueActivity.getRecords(activity).get(i).getAskedUnreadNum());
        intent.putExtra("key_message_main_queue_activity", 15);
        intent.putExtra("subject_id", MessageMainQueueActivity.getRecords(activity).get(i).getSubjectId());
        intent.putExtra("NEW_ADD_MSG_COUNT", MessageMainQueueActivity.getRecords(activity).get(i).getAskedUnreadNum());
        Bundle bundle = new Bundle();
        // The record travels as a Parcelable in the Bundle; the cast throws at runtime if the
        // record type does not implement Parcelable.
        bundle.putParcelable("error_question_record", (Parcelable)MessageMainQueueActivity.getRecords(activity).get(i));
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // The extras were filled before this removal, so the chat screen still gets the record; i
        // must be a valid index for both the reads above and this remove.
        MessageMainQueueActivity.getRecords(activity).remove(i);
       
    }
}
