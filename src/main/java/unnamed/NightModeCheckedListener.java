package unnamed;

import android.widget.CompoundButton;

import com.daltevan.android.threeminuteclassforteacher.ui.user.UserSettingActivity;

/**
 * "Night mode" switch of the settings: saves it and sets the push quiet hours, 22:00 to 8:00, or
 * clears them.
 */
public final class NightModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final UserSettingActivity activity;

    public NightModeCheckedListener(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.saveBoolean("user_setting_night_button_status_", isChecked);
        if (isChecked) {
            UserSettingActivity.getPushManager(activity).setSilentTime(activity, 22, 10);
        } else {
            UserSettingActivity.getPushManager(activity).setSilentTime(activity, 0, 0);
        }
    }
}
