/*
 * Appends speech recognition results to the chat input. Recognition errors are ignored.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;
import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

public final class MessageRecognizerListener
    implements RecognizerDialogListener
{
    public MessageRecognizerListener(MessageChatingAct messagechatingact)
    {
        activity = messagechatingact;
    }

    @Override
    public final void onError(SpeechError speecherror)
    {
    }

    @Override
    public final void onResult(RecognizerResult recognizerresult, boolean flag)
    {
        // flag is the isLast value the recognizer supplies with each partial result.
        String s = ResultParser.parseResult(recognizerresult.getResultString());
        // skip the lone full stop that ends the last result
        if (!flag || !"\u3002".equals(s))
        {
            // Each result is appended, not set, so a sentence split across several callbacks
            // builds up in the field.
            MessageChatingAct.getMessageInput(activity).append(s);
            // The cursor moves to the end so that further typing continues after the recognized
            // text.
            MessageChatingAct.getMessageInput(activity).setSelection(MessageChatingAct.getMessageInput(activity).length());
        }
    }

    final MessageChatingAct activity;
}
