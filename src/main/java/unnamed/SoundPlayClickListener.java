/*
 * Forwards a tap on a row's sound area to the adapter's sound listener, passing the view's tag
 * cast to InteractionMessage. With no listener set, the tap does nothing.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.common.model.InteractionMessage;

final class SoundPlayClickListener implements View.OnClickListener {

	private final CoursewareSelectErrorAdapter adapter;

	SoundPlayClickListener(final CoursewareSelectErrorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View view) {
		// The listener is read at tap time, not when this object is built.
		if (adapter.soundPlayListener != null) {
			adapter.soundPlayListener.onSoundPlayClick((InteractionMessage) view.getTag());
			Logger.debug(getClass(), "onSoundPlayClickListener.onSoundPlayClick ");
		}

	}

}
