// Stand-in for the speech dictation SDK's RecognizerDialog (com.iflytek.cloud.ui), which records the
// microphone and has the cloud turn speech into text. Here the words are typed: OK hands them to the
// listener as one final dictation result; cancel or an empty answer give the listener an error.
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;

import org.json.JSONObject;

public class RecognizerDialog extends AlertDialog {

    private final EditText input;
    private RecognizerDialogListener listener;
    /** True from show() until the answer or the cancel has gone to the listener. */
    private boolean listening;

    public RecognizerDialog(Context context) {
        super(context);
        input = new EditText(context);
        setTitle("Speech input");
        setView(input);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listening = false;
                String words = input.getText().toString().trim();
                if (words.length() == 0) {
                    listener.onError(new SpeechError("no speech"));
                } else {
                    listener.onResult(new RecognizerResult(
                            "{\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(words) + "}]}]}"), true);
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listening) {
                    listening = false;
                    listener.onError(new SpeechError("cancelled"));
                }
            }
        });
    }

    /** Engine settings (domain, sample rate, grammar) have no meaning for typed words. */
    public void setParameter(String key, String value) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        input.setText(null);
        listening = true;
        super.show();
    }
}
