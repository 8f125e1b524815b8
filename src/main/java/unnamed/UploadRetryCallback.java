/*
 * Gets a retry click's view and its row's progress bar.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

public interface UploadRetryCallback {
    void onRetryClick(View view, ProgressBar progressBar);
}
