/*
 * Receives the clicked checkbox of a knowledge row; its tag holds the Knowledge.
 */
package unnamed;

import android.view.View;

public interface KnowledgeCheckCallback {
    void onCheckClick(View view);
}
