/*
 * Playback error callback for activities: posts a SoundErrorRunnable to the UI thread after a
 * one-second delay, which stops playback and shows an error toast.
 */
package unnamed;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.ui.SoundPlayBaseAct;

public final class SoundErrorCallback implements ErrorCallback {

	final SoundPlayBaseAct activity;

	public SoundErrorCallback(final SoundPlayBaseAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onError() {
		GeneralActivityParent.postToUiDelayed(new SoundErrorRunnable(this), 1000);
	}

}
