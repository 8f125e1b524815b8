// Stand-in for the speech dictation SDK's SpeechError (com.iflytek.cloud.speech).
package com.iflytek.cloud.speech;

public class SpeechError extends Exception {

    public SpeechError(String description) {
        super(description);
    }
}
