/*
 * Handles a retry tap in the upload list. It reads the RequestTask stored as the clicked view's
 * tag, starts UploadService with that task's associate id string, and resets the row's progress
 * bar.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.service.UploadService;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.GrabDragonIconFragment;

public final class ReUploadClickListener implements UploadRetryCallback {
    final GrabDragonIconFragment fragment;

    public ReUploadClickListener(GrabDragonIconFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetryClick(View view, ProgressBar bar) {
        RequestTask task = (RequestTask) view.getTag();
        // A view without a task tag is ignored, and no service is started.
        if (task != null) {
            Logger.info(UploadProgressAdapter.class, "reSendClickListener*UploadService*task.getAssociateIdStr()=" + task.getAssociateIdStr());
            Intent intent = new Intent(fragment.getActivity(), UploadService.class);
            intent.putExtra("extra_task_type", 3);
            intent.putExtra("extra_question_associateidstr", task.getAssociateIdStr());
            fragment.getActivity().startService(intent);
            // The bar gets the upload drawable and returns to 0 only when a network is available.
            // An offline retry still starts the service but leaves the old progress shown.
            if (NetworkUtil.isNetworkAvailable()) {
                bar.setProgressDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.upload_background));
                bar.setProgress(0);
            }
        }
    }
}
