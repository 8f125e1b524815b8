/*
 * Appends each piece of recognized speech to the history screen's search box and keeps the cursor
 * at the end of the text. Recognition errors are ignored.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainHistoryClassActivity;
import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

public final class HistoryRecognizerDialogListener implements RecognizerDialogListener {

  final ErrorCorrectExplainHistoryClassActivity activity;

  public HistoryRecognizerDialogListener(ErrorCorrectExplainHistoryClassActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(RecognizerResult recognizerResult, boolean z) {
    // Each result is parsed and appended as it arrives, so the box builds up text across calls
    // instead of being replaced.
    String parse = ResultParser.parse(recognizerResult.getResultString());
    // skip the lone full stop that ends the final result
    if (!z || !"。".equals(parse)) {
      ErrorCorrectExplainHistoryClassActivity.getSearchEdit(this.activity).append(parse);
      // Setting the selection to the new length puts the cursor after the appended text. For
      // example, with 5 characters in the box the cursor sits at position 5.
      ErrorCorrectExplainHistoryClassActivity.getSearchEdit(this.activity).setSelection(ErrorCorrectExplainHistoryClassActivity.getSearchEdit(this.activity).length());
    }
  }

  @Override
  public final void onError(SpeechError speechError) {
  }
}
