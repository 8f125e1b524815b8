/*
 * Binds RecordErrorQuestionActivity to the sound recording service. On connection the binder is
 * cast to SoundRecordBinder, stored in the activity and given the activity's record, playback and
 * sound listeners, and the activity is then marked bound. A disconnect is only logged.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordErrorQuestionActivity;

public final class RecordSoundServiceConnection
    implements ServiceConnection
{


    public RecordSoundServiceConnection(RecordErrorQuestionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        Logger.debug(getClass(), (String)activity.getText(R.string.sound_service_accident_stop));
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        // A binder from any other service would make this cast throw ClassCastException.
        RecordErrorQuestionActivity.setSoundRecorder(activity, (SoundRecordBinder)ibinder);
        RecordErrorQuestionActivity.getSoundRecorder(activity).playWithCallbacks(activity.recordListener, RecordErrorQuestionActivity.getPlaybackListener(activity), RecordErrorQuestionActivity.getSoundListener(activity));
        // An existing recording counts only when a sound path is present and its duration is above
        // 0.
        if (!StringUtils2.isEmpty(RecordErrorQuestionActivity.getSoundPath(activity)) && RecordErrorQuestionActivity.getSoundDuration(activity) > 0L) {
            RecordErrorQuestionActivity.markSoundActive(activity);
        }
        RecordErrorQuestionActivity.markServiceBound(activity);
    }

    final RecordErrorQuestionActivity activity;
}
