/*
 * Touch listener for the press-to-talk button in the chat screen. A press stops any playback and
 * prepares a recording. If the sound service and the record path exist, it also starts the timer
 * and shows the recording dialog. Dragging more than 150 pixels up from the press point switches
 * the texts to the cancel prompt. A release far enough up cancels the recording; otherwise, while
 * still recording, it calls stopRecord with false. A system cancel discards the recording.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;

public final class VoiceTalkTouchListener implements View.OnTouchListener {
    public VoiceTalkTouchListener(MessageChatingAct activity) {
        this.activity = activity;
    }

    final MessageChatingAct activity;
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MessageChatingAct.getTalkButton(activity).setText(R.string.release_btn_talk_for_send);
                // The press Y is kept for the drag-to-cancel test on move and release.
                MessageChatingAct.setTouchStartY(activity, event.getY());
                if (MessageChatingAct.isPlaying(activity))
                    MessageChatingAct.stopPlaying(activity);
                // A second press while already recording does not restart the recording.
                if (!MessageChatingAct.isRecording(activity)) {
                    MessageChatingAct.prepareRecord(activity);
                    if (MessageChatingAct.getSoundService(activity) != null && !StringUtils2.isEmpty(MessageChatingAct.getRecordFilePath(activity))) {
                        MessageChatingAct.getSoundService(activity).setPlayPath(MessageChatingAct.getRecordFilePath(activity));
                        MessageChatingAct.startRecordTimer(activity);
                        Logger.debug(getClass(), "start record");
                        MessageChatingAct.showRecordingDialog(activity);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                MessageChatingAct.getTalkButton(activity).setText(R.string.press_btn_talk_for_record);
                // Y grows downward, so start minus 150 above current means the finger rose more
                // than 150. For example, with a start of 800 and a release at 600, 650 > 600, so
                // the recording is cancelled.
                if (MessageChatingAct.getTouchStartY(activity) - 150F > event.getY())
                {
                    MessageChatingAct.cancelRecord(activity);
                    Logger.debug(com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct.class, " cancle record ");
                }
                // Checked after the cancel branch, so stop is called only while the recording flag
                // is still set.
                if (MessageChatingAct.isRecording(activity))
                    MessageChatingAct.stopRecord(activity, false);
                break;

            case MotionEvent.ACTION_MOVE:
                if (MessageChatingAct.getTouchStartY(activity) - 150F > event.getY())
                {
                    // The dialog text is null-checked because the recording dialog may not have
                    // been shown.
                    if (MessageChatingAct.getRecordDialogText(activity) != null)
                        MessageChatingAct.getRecordDialogText(activity).setText(R.string.release_btn_talk_for_cancel);
                    MessageChatingAct.getTalkButton(activity).setText(R.string.release_btn_talk_for_cancel);
                } else
                {
                    if (MessageChatingAct.getRecordDialogText(activity) != null)
                        MessageChatingAct.getRecordDialogText(activity).setText(R.string.release_btn_talk_for_send);
                    MessageChatingAct.getTalkButton(activity).setText(R.string.release_btn_talk_for_send);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                MessageChatingAct.getTalkButton(activity).setText(R.string.press_btn_talk_for_record);
                if (MessageChatingAct.isRecording(activity))
                    MessageChatingAct.cancelRecord(activity);
                break;
        }
        // Consuming every event keeps the whole down-to-up sequence coming to this listener.
        return true;
    }
}
