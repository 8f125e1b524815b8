package com.daltevan.android.common.context;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.daltevan.android.common.model.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppDelegate;

/**
 * Base application: holds the current user and the open screens, and hands the logout,
 * host-switch and log broadcasts to onReceiveAction.
 */
public abstract class LosApp extends Application {
    private static final String ACTION_USER_LOGOUT = "com.fenghuoyun.android.intent.ACTION_USER_USER_LOGOUT";
    private static final String ACTION_SWITCH_HOST_URL = "com.daltevan.android.intent.ACTION_SWITCH_HOST_URL";
    private static final String ACTION_OPEN_LOG_PRINT = "com.daltevan.android.intent.ACTION_OPEN_LOG_PRINT";
    private static final String CONFIG_PREFERENCES = "three_minute_classroom_app_config";
    private static final String KEY_HOST_URL = "host_url";
    private static final String DEFAULT_HOST_URL = "http://127.0.0.1:8080/";

    /** Set once per process; the first screen that checks the login also checks for updates. */
    public static boolean needCheckUpdate = true;
    public static boolean useAlternateSource = false;

    protected static LosApp instance;
    protected User currentUser;
    protected boolean configFlag = true;
    protected long currentClassId = 0L;
    /** Sent as origin_terminal with every request. */
    protected Integer originTerminal = 1;

    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveAction(context, intent);
        }
    };

    public static LosApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        IntentFilter filter = new IntentFilter(ACTION_USER_LOGOUT);
        filter.addAction(ACTION_SWITCH_HOST_URL);
        filter.addAction(ACTION_OPEN_LOG_PRINT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, filter);
        }
        initUser();
    }

    public abstract AppDelegate getDelegate();

    protected abstract void onReceiveAction(Context context, Intent intent);

    /** 0 when no user is signed in. */
    public abstract long getCurrentUserId();

    public abstract User getCurrentUser();

    public abstract void setCurrentUser(User user);

    protected abstract void initUser();

    public abstract Integer getThreshold();

    public Object getOriginTerminal() {
        return originTerminal;
    }

    public boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    /** Key of the signed-in user's private files (image cache). */
    public String getUserKey() {
        return String.valueOf(getCurrentUserId());
    }

    public long getCurrentClassId() {
        return currentClassId;
    }

    /**
     * Base URL of the backend, always ending with "/". The ACTION_SWITCH_HOST_URL broadcast
     * changes it.
     */
    public String getHostUrl() {
        String url = getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE)
                .getString(KEY_HOST_URL, DEFAULT_HOST_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Stores the string extra DATA_INTENT_HOST_URL as the new base URL; without it the default
     * comes back.
     */
    protected void switchHostUrl(Context context, Intent intent) {
        context.getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(KEY_HOST_URL, intent.getStringExtra("DATA_INTENT_HOST_URL")).commit();
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    /**
     * Finishes every registered screen that is still open.
     */
    public synchronized void exit() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    protected void resetState() {
        currentUser = null;
    }

    /**
     * Forgets the user and closes the screens that need a login; the screen that logged out opens
     * the login screen itself.
     */
    protected void onLogout() {
        resetState();
        exit();
    }
}
