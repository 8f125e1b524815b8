package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the slide-out of a pending-upload bar: the bar is hidden once it has left the view.
 */
final class UploadBarHideListener implements Animation.AnimationListener {

    UploadBarHideListener(View animationLayout, View barLayout) {
        this.animationLayout = animationLayout;
        this.barLayout = barLayout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animationLayout.clearAnimation();
        barLayout.setVisibility(View.GONE);
    }

    final View animationLayout;
    final View barLayout;
}
