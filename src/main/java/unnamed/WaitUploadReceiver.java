/*
 * Broadcast receiver that animates WaitUploadAct's pending-upload bar when it fires while tasks
 * are waiting. Online, it slides the bar up, unless the picture-enabled flag is set, in which case
 * it only clears that flag. Offline, it makes the bar visible, slides it down into place and shows
 * the count text. Both slides cover the bar height over 600 ms.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.WaitUploadAct;

public final class WaitUploadReceiver extends BroadcastReceiver {

    public WaitUploadReceiver(WaitUploadAct owner) {
        activity = owner;
    }

    @Override
    public final void onReceive(final Context context2, Intent intent) {
        // With no waiting tasks, the bar is left as it is.
        if (WaitUploadAct.getUnuploadTasks(activity).size() == 0) {
            return;
        }
        boolean x = NetworkUtil.isNetworkAvailable();
        if (x) {
            if (WaitUploadAct.isPicEnabled(activity)) {
                WaitUploadAct.clearPicEnabled(activity);
            } else {
                float offsetY = -activity.getResources().getDimensionPixelSize(R.dimen.unupload_list_num_rl_height);
                // Moving from 0 to minus the bar height shifts the bar upward by its own height.
                TranslateAnimation ta = new TranslateAnimation(0, 0, 0, offsetY);
                ta.setDuration(600L);
                ta.setAnimationListener(new UploadBarHideListener(WaitUploadAct.getAnimationLayout(activity),
                        WaitUploadAct.getUnuploadNumLayout(activity)));
                WaitUploadAct.getAnimationLayout(activity).startAnimation(ta);
            }
        } else {
            WaitUploadAct.getUnuploadNumLayout(activity).setVisibility(View.VISIBLE);

            float offsetY = -activity.getResources().getDimensionPixelSize(R.dimen.unupload_list_num_rl_height);
            TranslateAnimation ta = new TranslateAnimation(0, 0, offsetY, 0);
            ta.setDuration(600L);
            WaitUploadAct.getAnimationLayout(activity).startAnimation(ta);
            WaitUploadAct.getUnuploadNumText(activity).setVisibility(View.VISIBLE);
        }
    }

    final WaitUploadAct activity;
}
