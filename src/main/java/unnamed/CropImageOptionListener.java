/*
 * Dialog list listener for picking a question type in CropImageAct. The chosen label goes into a
 * shared StringBuffer. The matching numeric id goes into the activity's question task and is
 * shown, formatted, in its question-type view.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.CropImageAct;

public final class CropImageOptionListener
    implements android.content.DialogInterface.OnClickListener
{

    public CropImageOptionListener(CropImageAct ref, StringBuffer strBuffer, String aString[], Integer aInteger[])
    {
        activity = ref;
        buffer = strBuffer;
        items = aString;
        values = aInteger;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // items and values are parallel arrays indexed by which, so picking row 2 writes items[2]
        // into the emptied buffer and applies values[2].
        buffer.delete(0, buffer.length());
        buffer.append(items[which]);
        int questionTypeId = values[which].intValue();
        CropImageAct.getQuestionTask(activity).setQuestionType(questionTypeId);
        CropImageAct.getQuestionTypeView(activity).setText(EducationFormatter.formatQuestionType(questionTypeId));
        // The view is disabled after one pick, so it cannot start another type change.
        CropImageAct.getQuestionTypeView(activity).setEnabled(false);
    }

    final CropImageAct activity;
    final StringBuffer buffer;
    final String items[];
    final Integer values[];
}
