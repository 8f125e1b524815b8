/*
 * Speech listener for the history class screen that ignores events and data and reacts only when
 * the session completes.
 */
package unnamed;

import android.os.Bundle;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainHistoryClassActivity;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;

public final class HistoryClassSpeechListener implements SpeechListener {

  final ErrorCorrectExplainHistoryClassActivity activity;

  public HistoryClassSpeechListener(ErrorCorrectExplainHistoryClassActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onEvent(int i, Bundle bundle) {
  }

  @Override
  public final void onData(byte[] bArr) {
  }

  @Override
  public final void onCompleted(SpeechError speechError) {
    // A non-null error shows a toast built from the text_login_fail string. A null error shows
    // nothing.
    if (speechError != null) {
      ToastUtil.showToast(this.activity, this.activity.getString(R.string.text_login_fail));
    }
  }
}
