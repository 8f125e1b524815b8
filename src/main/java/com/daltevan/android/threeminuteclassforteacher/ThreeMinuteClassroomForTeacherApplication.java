/*
 * Application object that starts the app's shared setup, reacts to broadcast actions and supplies
 * the logged-in teacher. onCreate registers the instance, starts background initialisation and
 * loads the shared typeface. onReceiveAction handles three actions: logout (persist status, clear
 * two message groups, log out), host URL switching and log toggling. The current user lives in the
 * inherited currentUser field and is loaded lazily by getTeacher, which also asks the push service
 * to map the cid to the user id when a teacher is found.
 */
package com.daltevan.android.threeminuteclassforteacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import com.daltevan.android.common.context.LosApp;
import com.daltevan.android.common.model.Subject;
import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;
import com.daltevan.android.threeminuteclassforteacher.service.PushMessageService;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AppDelegate;
import unnamed.AppInitRunnable;
import unnamed.AppState;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.TeacherDatabase;

public class ThreeMinuteClassroomForTeacherApplication extends LosApp {
    public static final List<Subject> subjects = new ArrayList<>();
    public static Typeface typeface;
    private String cid;
    protected final Integer threshold = 3;

    public static ThreeMinuteClassroomForTeacherApplication getInstance() {
        return (ThreeMinuteClassroomForTeacherApplication) instance;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate() so the flag is already false while the base class
        // initialises.
        configFlag = false;
        super.onCreate();
        // Assigned after super.onCreate(); getInstance() casts this inherited field, so it returns
        // null before this point.
        instance = this;
        // Runs on its own thread so onCreate returns without waiting for initialisation.
        new Thread(new AppInitRunnable(this)).start();
        // Loaded once on the main thread and kept in a static field shared by every screen.
        typeface = Typeface.createFromAsset(this.getAssets(), "font/SEGOEUI.TTF");
    }

    @Override
    public final AppDelegate getDelegate() {
        return null;
    }

    @Override
    protected final void onReceiveAction(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log(getClass(), " onReceive  action>>>" + action);
        if ("com.fenghuoyun.android.intent.ACTION_USER_USER_LOGOUT".equals(action)) {
            // With no user loaded, nothing is persisted, but messages are still cleared and
            // onLogout still runs.
            if (currentUser != null) {
                currentUser.setStatus(0);
                TeacherDatabase.getInstance(context).updateTeacher((Teacher) currentUser);
            }
            final MessageCenter messageCenter = MessageCenter.getInstance(context);
            messageCenter.clearMessages(3);
            messageCenter.clearMessages(6);
            messageCenter.commit();
            onLogout();
        } else if ("com.daltevan.android.intent.ACTION_SWITCH_HOST_URL".equals(action)) {
            switchHostUrl(context, intent);
        } else if ("com.daltevan.android.intent.ACTION_OPEN_LOG_PRINT".equals(action)) {
            // Both extras default to false, so a broadcast without them turns both logs off.
            AppConstants.normalLogEnabled = intent.getBooleanExtra("DATA_INTENT_OPEN_NORMAL_LOG", false);
            AppConstants.errorLogEnabled = intent.getBooleanExtra("DATA_INTENT_OPEN_ERROR_LOG", false);
        }
    }

    @Override
    public final long getCurrentUserId() {
        // 0 stands for "no user".
        return currentUser == null ? 0L : currentUser.getUserId();
    }

    @Override
    public final User getCurrentUser() {
        // Goes through getTeacher so the lazy database load also happens here.
        return getTeacher();
    }

    public final String getCid() {
        return cid;
    }

    public final void setCid(final String cid) {
        this.cid = cid;
    }

    /**
     * Synchronized so two threads calling it first do not both query the database and start the
     * service twice.
     */
    public final synchronized Teacher getTeacher() {
        if (currentUser == null) {
            // If no active teacher is stored, currentUser stays null and the next call queries
            // again.
            currentUser = TeacherDatabase.getInstance(this).takeActiveTeacher();
            if (currentUser != null) {
                Intent intent = new Intent(this, PushMessageService.class);
                intent.putExtra("event", "match_or_release_cid_and_user_id");
                intent.putExtra("add_cid_uid_mapping", true);
                startService(intent);
            }
        }
        // setCurrentUser accepts any User, so a non-Teacher stored there makes this cast throw
        // ClassCastException.
        return (Teacher) currentUser;
    }

    @Override
    public final void setCurrentUser(User user) {
        currentUser = user;
    }

    @Override
    protected final synchronized void initUser() {
    }

    @Override
    public final Integer getThreshold() {
        return threshold;
    }

    @Override
    protected final void resetState() {
        // Local static state is cleared before the base class resets its own.
        AppState.savedPosition = 0;
        AppState.savedOffset = 0;
        ErrorCorrectExplainFirstActivity.sExplainSubmitted = false;
        super.resetState();
    }
}
