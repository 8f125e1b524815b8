package unnamed;

import android.app.Activity;

/**
 * Base of every reply parser handed to HttpUtil. HttpUtil calls onSuccess with the body of an
 * HTTP 200 reply and onFailure with an error text otherwise; the returned object then goes to
 * callingActivity, when one is set.
 */
public abstract class ResponseCallback {

    public ActivityCallback callingActivity;

    /** Set by the parsers of queued tasks; HttpResponseCallback reads it. */
    protected boolean succeeded;

    /** Associate id of the queued task this reply answers; set by HttpResponseCallback. */
    protected String idText;

    protected Activity activity;

    public ResponseCallback() {
    }

    public ResponseCallback(ActivityCallback callingActivity) {
        this.callingActivity = callingActivity;
    }

    public ResponseCallback(Activity activity) {
        this.activity = activity;
    }

    public abstract Object onSuccess(String body);

    public abstract Object onFailure(String error);
}
