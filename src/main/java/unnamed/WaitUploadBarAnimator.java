/*
 * Runnable that shows or hides WaitUploadAct's pending-upload bar by network state. Offline it
 * slides the animation layout down from minus the bar height to 0 over 600 ms and shows the count
 * text; online it hides the bar layout.
 */
package unnamed;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.WaitUploadAct;

public final class WaitUploadBarAnimator
    implements Runnable
{

    public WaitUploadBarAnimator(WaitUploadAct owner)
    {
        ref = owner;
    }

    @Override
    public final void run()
    {
        boolean isNetWorkAvaliable = NetworkUtil.isNetworkAvailable();
        // Only the offline branch animates; the online branch hides the layout straight away.
        if (!isNetWorkAvaliable)
        {
            float offsetY = -ref.getResources().getDimensionPixelSize(R.dimen.unupload_list_num_rl_height);
            TranslateAnimation ta = new TranslateAnimation(0, 0, offsetY, 0);
            ta.setDuration(600L);
            WaitUploadAct.getAnimationLayout(ref).startAnimation(ta);
            WaitUploadAct.getUnuploadNumText(ref).setVisibility(View.VISIBLE);
        } else
        {
            WaitUploadAct.getUnuploadNumLayout(ref).setVisibility(View.GONE);
        }
    }

    final WaitUploadAct ref;
}
