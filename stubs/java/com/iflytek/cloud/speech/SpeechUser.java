// Stand-in for the speech dictation SDK's SpeechUser (com.iflytek.cloud.speech): login to the cloud
// speech service. There is no cloud here, so every login completes at once without error.
package com.iflytek.cloud.speech;

import android.content.Context;

public class SpeechUser {

    private static final SpeechUser USER = new SpeechUser();

    public static SpeechUser getUser() {
        return USER;
    }

    public boolean login(Context context, String user, String password, String params, SpeechListener listener) {
        listener.onCompleted(null);
        return true;
    }
}
