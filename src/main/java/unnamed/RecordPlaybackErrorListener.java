/*
 * On a playback error in the record detail screen, logs it and after one second posts
 * RecordPlaybackErrorToastRunnable to the UI thread.
 */
package unnamed;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordQuestionDetail;

public final class RecordPlaybackErrorListener implements ErrorCallback {
    final RecordQuestionDetail detail;

    public RecordPlaybackErrorListener(RecordQuestionDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onError() {
        Logger.log(RecordQuestionDetail.class, "sound play error");
        GeneralActivityParent.postToUiDelayed(new RecordPlaybackErrorToastRunnable(this), 1000L);
    }
}
