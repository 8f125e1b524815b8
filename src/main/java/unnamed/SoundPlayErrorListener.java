/*
 * On a playback error, logs it and schedules SoundPlayErrorToast to show the error message about
 * one second later through GeneralActivityParent.runDelayed.
 */
package unnamed;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

public final class SoundPlayErrorListener implements ErrorCallback {
    final ErrorQuestionDetailsAct activity;

    public SoundPlayErrorListener(ErrorQuestionDetailsAct act) {
        activity = act;
    }

    @Override
    public final void onError() {
        Logger.debug(ErrorQuestionDetailsAct.class, "sound play error");
        GeneralActivityParent.runDelayed(new SoundPlayErrorToast(this), 1000L);
    }
}
