/*
 * Connects the fragment to the sound service. On connect it stores the binder as the fragment's
 * player controller, cast to SoundRecordBinder, and marks the service bound; on disconnect it only
 * logs.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.SoundPlayBaseFragment;

public final class SoundFragmentServiceConnection implements ServiceConnection {

	final SoundPlayBaseFragment fragment;

	public SoundFragmentServiceConnection(final SoundPlayBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		Logger.log(SoundPlayBaseFragment.class, (String) this.fragment.getText(R.string.sound_service_accident_stop));
	}

	@Override
	public final void onServiceConnected(final ComponentName name,
			final IBinder service) {
		// The cast throws ClassCastException if the service returns a binder of another type.
		this.fragment.playerController = (SoundRecordBinder) service;
		SoundPlayBaseFragment.markServiceBound(this.fragment);
	}

}
