/*
 * Dialog button handler that picks its action from the view id it was built with. The action
 * either removes a message from the activity or deletes the recorded sound, and the stored data
 * object is passed through unchanged to message removal.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;

public final class ErrorExplainFirstChoiceListener implements DialogInterface.OnClickListener {

  final ErrorCorrectExplainFirstActivity activity;

  final int viewId;

  final Object data;

  public ErrorExplainFirstChoiceListener(final ErrorCorrectExplainFirstActivity activity, final int viewId, final Object data) {
    this.activity = activity;
    this.viewId = viewId;
    this.data = data;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    // The dialog's which argument is ignored. Only the view id fixed at construction picks the
    // action, and an id matching no case makes the click do nothing.
    switch (this.viewId) {
      // The drawing-board and camera ids differ only in the flag passed to removeMessage: false
      // here, true for the camera.
      case R.id.grab_dragon_explain_second_drawing_board_content:
        ErrorCorrectExplainFirstActivity.removeMessage(activity, false, data);
        return;
      case R.id.grab_dragon_explain_second_camera_content:
        ErrorCorrectExplainFirstActivity.removeMessage(activity, true, data);
        return;
      // Both sound ids lead to the same deletion.
      case R.id.error_correct_explain_fsecond_sound_layout:
        ErrorCorrectExplainFirstActivity.deleteRecordedSound(activity);
        return;
      case R.id.error_correct_explain_fsecond_sound_play_ll:
        ErrorCorrectExplainFirstActivity.deleteRecordedSound(activity);
        return;
    }
  }
}
