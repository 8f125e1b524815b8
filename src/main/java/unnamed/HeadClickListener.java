/*
 * Click listener that opens the teacher main screen, using the head-message activity as the
 * Intent's context; nothing here finishes the current activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.TeacherMainActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessagePushForHead;

public final class HeadClickListener implements View.OnClickListener {
    public HeadClickListener(MessagePushForHead messagepushforhead) {
        head = messagepushforhead;
    }

    final MessagePushForHead head;

    public final void onClick(View view) {
        Intent intent = new Intent(head, TeacherMainActivity.class);
        head.startActivity(intent);
    }
}
