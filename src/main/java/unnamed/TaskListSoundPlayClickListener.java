/*
 * Passes the InteractionMessage held in a clicked view's tag to the adapter's interactionListener
 * and logs the call; while no listener is set the click is ignored.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.common.model.InteractionMessage;

final class TaskListSoundPlayClickListener implements View.OnClickListener {
    final TaskListAdapter adapter;

    TaskListSoundPlayClickListener(TaskListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.interactionListener != null) {
            this.adapter.interactionListener.onSoundPlayClick((InteractionMessage) v.getTag());
            Logger.log(getClass(), "onSoundPlayClickListener.onSoundPlayClick ");
        }
    }
}
