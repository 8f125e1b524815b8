/*
 * Click listener that turns any view into a back button by forwarding each click to the held
 * activity's back-press handling.
 */
package unnamed;

import android.view.View;

import android.app.Activity;

public final class BackClickListener implements View.OnClickListener {
    public BackClickListener(Activity activity) {
        this.activity = activity;
    }
    final Activity activity;

    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
