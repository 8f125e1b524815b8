package unnamed;

import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageMainQueueActivity;

public final class BackClickListener implements View.OnClickListener {
    public BackClickListener(MessageMainQueueActivity activity) {
        this.activity = activity;
    }
    final MessageMainQueueActivity activity;

    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
