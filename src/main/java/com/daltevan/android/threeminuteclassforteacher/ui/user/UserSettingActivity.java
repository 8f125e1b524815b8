/*
 * Settings screen that loads two on/off switches from the private preferences file
 * three_minute_classroom_app_config and links to the about screen. onCreate reads the saved flags
 * and shows them on the switches. Only then does it attach NightModeCheckedListener and
 * NewModeCheckedListener, each given this activity. saveBoolean and getPushManager are public, so
 * outside code can write a flag to the same file and reach the PushManager fetched in onCreate.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.widget.UISwitchButton;
import com.igexin.sdk.PushManager;

import unnamed.NewModeCheckedListener;
import unnamed.NightModeCheckedListener;

public class UserSettingActivity extends GeneralActivityParent implements View.OnClickListener {

    @ViewInject(id = R.id.title_left_textview)
    private TextView titleTextView;
    @ViewInject(id = R.id.user_about)
    private TextView aboutTextView;

    @ViewInject(id = R.id.title_back_layer)
    private LinearLayout titleBackLayer;

    @ViewInject(id = R.id.setting_switch1)
    private UISwitchButton newSwitch;

    @ViewInject(id = R.id.setting_switch2)
    private UISwitchButton nightSwitch;

    /**
     * Defaults used when nothing has been saved yet: night mode off, the new-mode switch on.
     */
    private boolean nightModeEnabled = false;
    private boolean newModeEnabled = true;
    private PushManager pushManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting);
        pushManager = PushManager.getInstance();

        titleBackLayer.setVisibility(View.VISIBLE);
        titleBackLayer.setOnClickListener(this);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(R.string.user_setting_text);

        aboutTextView.setOnClickListener(this);

        // These keys must match those written through saveBoolean for the saved state to load
        // back.
        this.newModeEnabled = readBoolean("user_setting_new_button_status_", true);
        this.nightModeEnabled = readBoolean("user_setting_night_button_status_", false);

        // Set before the listeners are attached, so restoring the saved state does not reach them.
        nightSwitch.setChecked(nightModeEnabled);
        newSwitch.setChecked(newModeEnabled);

        nightSwitch.setOnCheckedChangeListener(new NightModeCheckedListener(this));
        newSwitch.setOnCheckedChangeListener(new NewModeCheckedListener(this));
    }

    private boolean readBoolean(String key, boolean defaultValue) {
        SharedPreferences preferences = getSharedPreferences("three_minute_classroom_app_config", Context.MODE_PRIVATE);
        boolean result = preferences.getBoolean(key, defaultValue);
        return result;
    }

    public final boolean saveBoolean(String key, boolean value) {
        SharedPreferences preferences = getSharedPreferences("three_minute_classroom_app_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and returns whether the write succeeded, which is passed
        // back to the caller.
        return editor.commit();
    }

    @Override
    public void onClick(View v) {

        // Only the about row builds an intent; the back row returns through onBackPressed, and any
        // other id does nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_back_layer:
                onBackPressed();
                break;
            case R.id.user_about:
                intent = new Intent(this, UserAboutAppAcitvity.class);
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static PushManager getPushManager(UserSettingActivity activity) {
        return activity.pushManager;
    }
}
