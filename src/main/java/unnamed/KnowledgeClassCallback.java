/*
 * Reacts to a flagged intent by reloading the fragment's task list and recording the action type.
 * It fills in a data manager or parent activity only where one is missing, then loads page 1
 * behind a progress dialog.
 */
package unnamed;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.GrabDragonIconFragment;

public final class KnowledgeClassCallback implements KnowledgeCallback {
    final GrabDragonIconFragment fragment;

    public KnowledgeClassCallback(GrabDragonIconFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIntentFromFlag(int actionType) {
        GrabDragonIconFragment.loadTaskList(fragment);
        GrabDragonIconFragment.setActionType(fragment, actionType);
        GrabDragonIconFragment.getRecords(fragment).isEmpty();
        if (GrabDragonIconFragment.getDataManager(fragment) == null) {
            // The manager comes from ErrorQuestionManager.getInstance() only when none is set, so
            // an existing one is kept.
            GrabDragonIconFragment.setDataManager(fragment, ErrorQuestionManager.getInstance());
        }
        if (GrabDragonIconFragment.getParentActivity(fragment) == null) {
            // The cast throws if the host activity is not a GeneralActivityParent.
            GrabDragonIconFragment.setParentActivity(fragment, (GeneralActivityParent) fragment.getActivity());
        }
        // getActivity() returns null while the fragment is detached; in that case no dialog is
        // shown and no page is loaded.
        if (GrabDragonIconFragment.getParentActivity(fragment) != null) {
            GrabDragonIconFragment.getParentActivity(fragment).showProgressDialog(R.string.quering_associate_knowledge_class_text);
            fragment.loadPage(1);
        }
    }
}
