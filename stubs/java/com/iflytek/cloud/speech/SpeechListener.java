// Stand-in for the speech dictation SDK's SpeechListener (com.iflytek.cloud.speech): login callbacks.
package com.iflytek.cloud.speech;

import android.os.Bundle;

public interface SpeechListener {

    void onEvent(int eventType, Bundle params);

    void onData(byte[] data);

    /** error is null when the call succeeded. */
    void onCompleted(SpeechError error);
}
