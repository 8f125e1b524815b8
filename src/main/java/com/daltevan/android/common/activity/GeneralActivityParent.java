/*
 * Subclasses call setContentView(int), which inflates the layout and then fills each @ViewInject
 * field with the view of its id. The static post methods all go through one Handler on the main
 * Looper and never wait for the task. Each screen owns at most one ProgressDialog, made on its
 * first show and reused after that. Both showing and hiding it hop to the UI thread through
 * Activity.runOnUiThread, so worker threads may call them too.
 */
package com.daltevan.android.common.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.daltevan.android.common.annotation.view.ViewInject;

import java.lang.reflect.Field;

/**
 * Base of every screen: binds the @ViewInject fields in setContentView(int), runs work on the main
 * thread and shows one progress dialog. Several names of a member are kept because callers use them.
 */
public class GeneralActivityParent extends FragmentActivity {
    /** Theme of the ContextThemeWrapper that dialogs are built on. */
    public static final int dialogTheme = android.R.style.Theme_Holo_Light_Dialog;
    /**
     * Same value as dialogTheme, as are the two constants below.
     */
    public static final int dialogThemeId = dialogTheme;
    public static final int appTheme = dialogTheme;
    public static final int selectedStyleId = dialogTheme;

    /**
     * Static, so every screen shares it; tasks posted here run on the main thread even after the
     * screen that posted them has finished.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ProgressDialog progressDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Walks from the runtime class up to, but not including, GeneralActivityParent, so fields
        // of every subclass level are bound and fields declared here are not; getDeclaredFields
        // also reaches private fields.
        for (Class<?> type = getClass(); type != GeneralActivityParent.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                int id = inject.id();
                // An id the layout lacks gives null, and null is stored in the field as is.
                View view = findViewById(id);
                try {
                    // Needed for private fields; a view whose type does not fit the field makes
                    // set throw IllegalArgumentException, which is not caught here.
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(field.toString(), e);
                }
            }
        }
    }

    public static void postToUi(Runnable task) {
        // Handler.post always queues, even on the main thread, so the task runs after the current
        // message has finished.
        mainHandler.post(task);
    }

    public static void runOnMainThread(Runnable task) {
        postToUi(task);
    }

    public static void postOnUiThread(Runnable task) {
        postToUi(task);
    }

    public static void postToMainThread(Runnable task) {
        postToUi(task);
    }

    public static void postToUiDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public static void runOnMainThreadDelayed(Runnable task, long delayMillis) {
        postToUiDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        postToUiDelayed(task, delayMillis);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        postToUiDelayed(task, delayMillis);
    }

    /**
     * Shows the progress dialog with the given message (a string resource); may be called from any
     * thread.
     */
    public void showProgressDialog(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once the screen is finishing, no dialog is shown, since its window is going
                // away.
                if (isFinishing()) {
                    return;
                }
                // Created only on the first call; touching outside will not close it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(GeneralActivityParent.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                // The message is set on every call, so a second call while the dialog is showing
                // only changes its text.
                progressDialog.setMessage(getString(resId));
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    public void showLoadingDialog(int resId) {
        showProgressDialog(resId);
    }

    public void showProgress(int resId) {
        showProgressDialog(resId);
    }

    public void showLoading(int resId) {
        showProgressDialog(resId);
    }

    /**
     * Hides the progress dialog if it is showing; may be called from any thread.
     */
    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // progressDialog is null while nothing has been shown yet, so hiding first is a
                // no-op.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void dismissLoadingDialog() {
        dismissProgressDialog();
    }

    public void dismissProgress() {
        dismissProgressDialog();
    }

    public void hideLoadingDialog() {
        dismissProgressDialog();
    }

    public void hideProgressDialog() {
        dismissProgressDialog();
    }

    public void dismissLoading() {
        dismissProgressDialog();
    }

    public void dismiss() {
        dismissProgressDialog();
    }
}
