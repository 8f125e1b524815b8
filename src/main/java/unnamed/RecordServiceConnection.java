package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordQuestionDetail;

/**
 * Connection to the sound service for the detail screen. The binder is cast to SoundRecordBinder.
 */
public final class RecordServiceConnection implements ServiceConnection {
    final RecordQuestionDetail detail;

    public RecordServiceConnection(RecordQuestionDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // A disconnect is only logged; the player reference is not cleared here.
        Logger.log(RecordQuestionDetail.class, (String)detail.getText(R.string.sound_service_accident_stop));
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The service must return a SoundRecordBinder, or this cast throws.
        RecordQuestionDetail.setPlayer(detail, (SoundRecordBinder)service);
        RecordQuestionDetail.markUnbindPending(detail);
    }
}
