package unnamed;

import android.view.animation.Animation;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorListFragment;

/**
 * Ends the slide-out of the pending-upload bar: the bar is hidden once it has left the view.
 */
final class UploadBarHideListener implements Animation.AnimationListener {

    UploadBarHideListener(UploadBarUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        StudentErrorListFragment.getAnimationLayout(updater.ref).clearAnimation();
        StudentErrorListFragment.getUnuploadNumLayout(updater.ref).setVisibility(8);
    }

    final UploadBarUpdater updater;
}
