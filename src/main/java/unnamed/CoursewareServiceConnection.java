/*
 * Binds the courseware activity to the sound record service. On connect it stores the binder as
 * the activity's audio player, registers the activity's player, recorder and playback listeners,
 * and marks the service bound. On disconnect it only logs.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;

public final class CoursewareServiceConnection implements ServiceConnection {
    final CoursewareAct courseware;

    public CoursewareServiceConnection(CoursewareAct activity) {
        courseware = activity;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Logger.debug(ErrorCorrectExplainFirstActivity.class, (String)(courseware.getText(R.string.sound_service_accident_stop)));
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        CoursewareAct.setAudioPlayer(courseware, (SoundRecordBinder)service);
        CoursewareAct.getAudioPlayer(courseware).playWithCallbacks(courseware.playerListener, CoursewareAct.getRecorderListener(courseware), CoursewareAct.getPlaybackListener(courseware));
        // An existing recording counts only when there is a non-empty audio URL and a positive
        // duration.
        if (!StringUtils2.isEmpty(CoursewareAct.getAudioUrl(courseware)) && CoursewareAct.getAudioDuration(courseware) > 0) {
            CoursewareAct.markAudioRecorded(courseware);
        }

        // Marked last, after the player and listeners are in place.
        CoursewareAct.markServiceBound(courseware);
    }
}
