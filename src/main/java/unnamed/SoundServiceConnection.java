/*
 * Activity-side service connection. On connect it stores the binder as a SoundRecordBinder player
 * controller and marks the service bound. Disconnection is ignored, so the controller field keeps
 * the old binder.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.daltevan.android.threeminuteclassforteacher.ui.SoundPlayBaseAct;

public final class SoundServiceConnection implements ServiceConnection {

	final SoundPlayBaseAct activity;

	public SoundServiceConnection(final SoundPlayBaseAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {

	}

	@Override
	public final void onServiceConnected(final ComponentName name,
			final IBinder service) {
		this.activity.playerController = (SoundRecordBinder) service;
		SoundPlayBaseAct.markServiceBound(this.activity);
	}

}
