/*
 * Animation listener for QuestionAdapter's fade-in: it hides the row when the animation starts and
 * shows it again when it ends, and it does nothing on repeats.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class FadeInListener implements Animation.AnimationListener {
    final QuestionAdapter adapter;
    final View view;

    FadeInListener(QuestionAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }
}
