// Stand-in for the speech dictation SDK's RecognizerResult (com.iflytek.cloud.speech).
package com.iflytek.cloud.speech;

/** One dictation result: JSON of the form {"ws":[{"cw":[{"w":"..."}]}]}. */
public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
