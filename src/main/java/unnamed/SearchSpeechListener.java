/*
 * Listens to a speech service call on the search screen and acts only when it completes. A
 * non-null error shows the login-failure text as a short toast, while data and events are ignored.
 */
package unnamed;

import android.os.Bundle;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.SearchResultAct;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;

public final class SearchSpeechListener implements SpeechListener {

    final SearchResultAct activity;

    @Override
    public final void onCompleted(SpeechError error) {
        if (error != null)
            ToastUtil.show(activity, R.string.text_login_fail, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onData(byte data[]) {
    }

    @Override
    public final void onEvent(int i, Bundle bundle) {
    }

    public SearchSpeechListener(SearchResultAct act) {
        activity = act;
    }
}
