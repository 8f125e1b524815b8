/*
 * Switches the chat input between record mode and send mode as text comes and goes.
 * beforeTextChanged hides the record button and panel as soon as the coming edit will leave some
 * text. afterTextChanged then sets the final state from the actual length, so clearing the field
 * brings the record button back.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;

public final class MessageInputWatcher
    implements TextWatcher
{
    public MessageInputWatcher(MessageChatingAct messagechatingact)
    {
        activity = messagechatingact;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        if (editable.length() > 0)
        {
            MessageChatingAct.getRecordButton(activity).setVisibility(View.GONE);
            MessageChatingAct.getSendButton(activity).setVisibility(View.VISIBLE);
            return;
        } else
        {
            MessageChatingAct.getRecordButton(activity).setVisibility(View.VISIBLE);
            MessageChatingAct.getSendButton(activity).setVisibility(View.GONE);
            return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
        // Computes the length after the edit. Typing the first character gives 0 - 0 + 1 = 1.
        // Deleting one character of "ab" gives 2 - 1 + 0 = 1. Both cases switch to send mode.
        if (text.length() - count + after > 0)
        {
            MessageChatingAct.getRecordButton(activity).setVisibility(View.GONE);
            // Only this path hides the record panel. afterTextChanged shows the record button
            // again on empty text but leaves the panel hidden.
            MessageChatingAct.getRecordPanel(activity).setVisibility(View.GONE);
            MessageChatingAct.getSendButton(activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }

    final MessageChatingAct activity;
}
