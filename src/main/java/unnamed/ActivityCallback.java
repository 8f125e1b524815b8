package unnamed;

import android.app.Activity;

/**
 * Screen side of a request: receives what the reply parser returned, on the UI thread.
 */
public abstract class ActivityCallback {

    private final Activity activity;

    public ActivityCallback(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract void onSuccess(Object result);

    public abstract void onFailure(Object result);

    /**
     * Failure handling shared by every screen: the failure is logged.
     */
    protected void handleFailure(Object result) {
        Logger.warn(getClass(), "request failed: " + result);
    }
}
