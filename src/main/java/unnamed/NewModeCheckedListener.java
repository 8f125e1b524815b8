package unnamed;

import android.widget.CompoundButton;

import com.daltevan.android.threeminuteclassforteacher.ui.user.UserSettingActivity;

/**
 * "New message" switch of the settings: saves it and turns the push service on or off.
 */
public final class NewModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final UserSettingActivity activity;

    public NewModeCheckedListener(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.saveBoolean("user_setting_new_button_status_", isChecked);
        if (isChecked) {
            UserSettingActivity.getPushManager(activity).turnOnPush(activity);
        } else {
            UserSettingActivity.getPushManager(activity).turnOffPush(activity);
        }
    }
}
