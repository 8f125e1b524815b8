package unnamed;

import android.view.animation.Animation;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.WaitUploadAct;

/**
 * Ends the slide-out of the pending-upload bar: the bar is hidden once it has left the view.
 */
final class WaitUploadBarHideListener implements Animation.AnimationListener {

    WaitUploadBarHideListener(WaitUploadReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WaitUploadAct.getAnimationLayout(receiver.activity).clearAnimation();
        WaitUploadAct.getUnuploadNumLayout(receiver.activity).setVisibility(8);
    }

    final WaitUploadReceiver receiver;
}
