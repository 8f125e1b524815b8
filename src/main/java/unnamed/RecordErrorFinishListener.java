/*
 * Dialog button listener that finishes the RecordErrorQuestionActivity it holds when any dialog
 * button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordErrorQuestionActivity;

public final class RecordErrorFinishListener
    implements android.content.DialogInterface.OnClickListener
{

    public RecordErrorFinishListener(RecordErrorQuestionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }

    final RecordErrorQuestionActivity activity;
}
