/*
 * Fragment version of the playback error callback: logs the error, then posts a
 * SoundFragmentErrorRunnable one second later on the UI handler that SoundPlayBaseFragment
 * provides.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.SoundPlayBaseFragment;

public final class SoundFragmentErrorCallback implements ErrorCallback {

	final SoundPlayBaseFragment fragment;

	public SoundFragmentErrorCallback(final SoundPlayBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onError() {
		Logger.log(SoundPlayBaseFragment.class, "sound play error");
		SoundPlayBaseFragment.getUiHandler().postDelayed(
				new SoundFragmentErrorRunnable(this), 1000);
	}

}
