package unnamed;

import android.view.View;

public interface ScrollSearchListener {
    /** True when the view cannot scroll further up. */
    boolean isAtTop(View view);

    void startSearchThread();
}
