package unnamed;

import android.view.View;

/**
 * Focus listener of the input fields. The field itself handles its own focus, so the base does
 * nothing; subclasses add the checks of their screen.
 */
public class BaseFocusListener implements View.OnFocusChangeListener {
    private static BaseFocusListener instance;

    public BaseFocusListener() {
    }

    public static BaseFocusListener getInstance() {
        if (instance == null) {
            instance = new BaseFocusListener();
        }
        return instance;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }
}
