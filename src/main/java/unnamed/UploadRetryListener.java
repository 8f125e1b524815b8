/*
 * Forwards a status-text click to the adapter's retryListener with the progress bar captured when
 * the row was bound; the listener given to the adapter must not be null.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

final class UploadRetryListener implements View.OnClickListener {
    final UploadProgressAdapter adapter;
    final ProgressBar progressBar;

    UploadRetryListener(UploadProgressAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v) {
        adapter.retryListener.onRetryClick(v, progressBar);
    }
}
