/*
 * Shows the app's about screen with a back button, a check-for-update link and the installed
 * version name. initViews wires the listeners and calls getVersionCode. That method reads the
 * package info and passes the version name to an UpdateCheckHandler as message 103 instead of
 * setting the label itself. Two static accessors expose the private handler and version label to
 * outside classes.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.user;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;

import unnamed.BackClickListener;
import unnamed.CheckVersionClickListener;
import unnamed.Logger;
import unnamed.UpdateCheckHandler;

public class UserAboutAppAcitvity extends CheckUserLoginStatusAct {
    @ViewInject(id = R.id.title_left_textview)
    private TextView titleTextView;
    @ViewInject(id = R.id.verson_name_text)
    private TextView versionNameTextView;
    @ViewInject(id = R.id.cheak_new_version)
    private TextView checkNewVersionTextView;

    @ViewInject(id = R.id.title_back_layer)
    private LinearLayout titleBackLayer;

    /**
     * Created together with the activity instance, so it exists before initViews sends to it.
     */
    private Handler handler = new UpdateCheckHandler(this);

    public static Handler getHandler(
            UserAboutAppAcitvity userAboutAppAcitvity) {
        return userAboutAppAcitvity.handler;
    }

    public static TextView getVersionNameTextView(
            UserAboutAppAcitvity userAboutAppAcitvity) {
        return userAboutAppAcitvity.versionNameTextView;
    }

    @Override
    public final void initViews(Bundle bundle) {
        setContentView(R.layout.user_setting_about);
        titleBackLayer.setVisibility(View.VISIBLE);
        titleBackLayer.setOnClickListener(new BackClickListener(this));
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(R.string.about_app_text);
        checkNewVersionTextView.setOnClickListener(new CheckVersionClickListener(
                this));
        getVersionCode();
    }

    /**
     * Returns the versionCode of this app's own package, or 0 if the lookup fails or yields no
     * info; initViews ignores the result.
     */
    @Override
    public final int getVersionCode() {
        int version = 0;

        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                version = packageInfo.versionCode;
                Logger.e(getClass(), "Version=" + version);

                // Message.obtain binds the message to handler, so sendToTarget delivers
                // versionName as the message object with what set to 103.
                String versionName = packageInfo.versionName;
                // 103: message that shows the version name
                Message msg = Message.obtain(handler, 103,
                        versionName);
                msg.sendToTarget();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On failure nothing is sent to the handler, and 0 is returned.
            e.printStackTrace();
        }
        return version;
    }
}
