package unnamed;

import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.user.UserAboutAppAcitvity;

/**
 * "Check for a new version" on the about screen: message 2 starts the version check.
 */
public final class CheckVersionClickListener implements View.OnClickListener {

    final UserAboutAppAcitvity activity;

    public CheckVersionClickListener(UserAboutAppAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        UserAboutAppAcitvity.getHandler(activity).sendEmptyMessage(2);
    }
}
