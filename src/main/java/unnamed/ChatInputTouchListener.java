/*
 * Touch listener for the chat screen that hides the soft keyboard whenever the view is touched.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;

public final class ChatInputTouchListener implements View.OnTouchListener {
    public ChatInputTouchListener(MessageChatingAct activity) {
        this.activity = activity;
    }

    final MessageChatingAct activity;
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        MessageChatingAct.hideSoftInput(activity);
        // Returning false leaves the event unconsumed, so the touched view still scrolls, focuses
        // or clicks as usual.
        return false;
    }
}
