// Stand-in for the push SDK's PushManager (com.igexin.sdk). The SDK keeps a connection to the push
// cloud; here there is none. It keeps the app's push settings in SharedPreferences and, as the SDK
// does, hands the client id to the app by a broadcast to the receiver registered for
// "com.igexin.sdk.action.<app id>", the app id being the manifest's meta-data PUSH_APPID. A push
// reaches the app the same way: a broadcast with bundle "action" 10001 and the "payload" bytes.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("push_sdk", Context.MODE_PRIVATE);
    }

    /** Sends the app its client id, made once per installation (bundle "action" 10002, "clientid"). */
    public void initialize(Context context) {
        SharedPreferences preferences = preferences(context);
        String clientId = preferences.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("clientid", clientId).commit();
        }
        String appId;
        try {
            appId = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    /** The SDK reports the action to the push cloud; it refuses a receipt without task and message ids. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return taskId != null && messageId != null;
    }

    public void turnOnPush(Context context) {
        preferences(context).edit().putBoolean("push_on", true).commit();
    }

    public void turnOffPush(Context context) {
        preferences(context).edit().putBoolean("push_on", false).commit();
    }

    /** Quiet hours: no pushes for duration hours from beginHour (0-23); duration 0 turns them off. */
    public boolean setSilentTime(Context context, int beginHour, int duration) {
        if (beginHour < 0 || beginHour > 23 || duration < 0 || duration > 23) {
            return false;
        }
        preferences(context).edit().putInt("silent_begin_hour", beginHour)
                .putInt("silent_duration", duration).commit();
        return true;
    }
}
