/*
 * Runnable that updates StudentErrorListFragment's pending-upload bar to match the pending upload
 * count. At 0 it disables and hides the bar, sliding it up when the loading flag is set. Above 0
 * it enables the bar, picks icon, colour and message by network state, and shows it, sliding it
 * down when the first-load flag is set. Both slides move the animation layout by the bar's height
 * over 600 ms. The loading flag is cleared after a slide-out, and a false first-load flag is set
 * back to true after a plain show.
 */
package unnamed;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorListFragment;

public final class UploadBarUpdater
    implements Runnable
{

    public UploadBarUpdater(StudentErrorListFragment owner)
    {
        ref = owner;
    }

    @Override
    public final void run()
    {
        if (StudentErrorListFragment.getPendingUploadCount(ref) == 0)
        {
            StudentErrorListFragment.getUnuploadNumLayout(ref).setEnabled(false);
            if (StudentErrorListFragment.isLoading(ref))
            {
                StudentErrorListFragment.setLoading(ref, false);
                // TranslateAnimation takes fromX, toX, fromY, toY, so for a 48 px bar this moves
                // from 0 to -48 px, upward by the bar height.
                float offsetY = -StudentErrorListFragment.getHostActivity(ref).getResources().getDimensionPixelSize(R.dimen.unupload_list_num_rl_height);
                TranslateAnimation ta = new TranslateAnimation(0, 0, 0, offsetY);
                ta.setDuration(600L);
                ta.setAnimationListener(new UploadBarHideListener(StudentErrorListFragment.getAnimationLayout(ref),
                        StudentErrorListFragment.getUnuploadNumLayout(ref)));
                StudentErrorListFragment.getAnimationLayout(ref).startAnimation(ta);
            } else
            {
                StudentErrorListFragment.getAnimationLayout(ref).clearAnimation();
                StudentErrorListFragment.getUnuploadNumLayout(ref).setVisibility(View.GONE);
            }
        } else
        {
            StudentErrorListFragment.getUnuploadNumLayout(ref).setEnabled(true);
            int resid = R.drawable.upload_wait;
            int colorId = R.color.red_c90932;
            int strId = R.string.unupload_pic_questions_wait_text;
            boolean isNetworkAvailuable = NetworkUtil.isNetworkAvailable();
            // With the network down, the wait icon, red colour and wait text set above are kept;
            // with it up, the uploading icon, green colour and uploading text are used.
            if (!isNetworkAvailuable)
            {
                resid = R.drawable.upload_wait;
                colorId = R.color.red_c90932;
                strId = R.string.unupload_pic_questions_wait_text;
            } else
            {
                resid = R.drawable.upload_ing;
                colorId = R.color.green_469200;
                strId = R.string.unupload_pic_questions_text;
            }
            StudentErrorListFragment.getUnuploadImage(ref).setImageResource(resid);
            StudentErrorListFragment.getUnuploadNumText(ref).setTextColor(StudentErrorListFragment.getHostActivity(ref).getResources().getColor(colorId));
            // The pending count fills the chosen string's format argument, so 3 pending uploads
            // puts 3 into the message.
            StudentErrorListFragment.getUnuploadNumText(ref).setText(StudentErrorListFragment.getHostActivity(ref).getString(strId, new Object[] {
                Integer.valueOf(StudentErrorListFragment.getPendingUploadCount(ref))
            }));
            if (StudentErrorListFragment.isFirstLoad(ref))
            {
                StudentErrorListFragment.getUnuploadNumLayout(ref).setVisibility(View.VISIBLE);
                float offsetY = -StudentErrorListFragment.getHostActivity(ref).getResources().getDimensionPixelSize(R.dimen.unupload_list_num_rl_height);
                TranslateAnimation ta = new TranslateAnimation(0, 0, offsetY, 0);
                ta.setDuration(600L);
                StudentErrorListFragment.getAnimationLayout(ref).startAnimation(ta);
            } else
            {
                StudentErrorListFragment.setFirstLoad(ref, true);
                StudentErrorListFragment.getAnimationLayout(ref).clearAnimation();
                StudentErrorListFragment.getUnuploadNumLayout(ref).setVisibility(View.VISIBLE);
            }
        }
    }

    final StudentErrorListFragment ref;
}
