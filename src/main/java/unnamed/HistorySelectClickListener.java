/*
 * Confirm button that returns a picked history record to the calling screen. The record, the
 * current search text and a from-history flag go into a result intent, and the activity finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainHistoryClassActivity;

public final class HistorySelectClickListener implements DialogInterface.OnClickListener {

  final ErrorCorrectExplainHistoryClassActivity activity;

  final View view;

  public HistorySelectClickListener(ErrorCorrectExplainHistoryClassActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    Intent intent = new Intent();
    // The record comes from the view's tag, which must hold an ErrorQuestionEnhancementRecord or
    // null, otherwise the cast throws ClassCastException. The Parcelable cast selects the
    // Parcelable overload of putExtra.
    intent.putExtra("error_record", (Parcelable) (ErrorQuestionEnhancementRecord) view.getTag());
    intent.putExtra("search_key", ErrorCorrectExplainHistoryClassActivity.getSearchEdit(activity).getText().toString());
    intent.putExtra("from_explain_history", true);
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
}
