package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep3Act;

/**
 * Sends the registration off the UI thread; the reply goes to the screen's callback.
 */
public final class RegisterThread extends Thread {
    final RegisterStep3Act activity;

    public RegisterThread(RegisterStep3Act activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        RegisterStep3Act.getWrongQuestionRepository(activity).registerUser(RegisterStep3Act.getRegisterInfo(activity), activity.callback);
    }
}
