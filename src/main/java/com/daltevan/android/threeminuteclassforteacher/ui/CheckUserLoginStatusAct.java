/*
 * Base activity that admits only a logged-in user: onCreate registers it with LosApp, then either
 * calls the subclass's initViews or opens LoginAct and finishes. When the static
 * LosApp.needCheckUpdate is set, the first such onCreate clears it and posts message 2 to
 * UpdateCheckHandler. The static getters and setters give classes that are handed this activity,
 * such as UpdateCheckHandler and DownloadRunnable, access to its private download state: the
 * target file, the notification, the dialog and the app name. It also adds a logout menu item and
 * camera and crop helpers whose results return with request codes 2 and 3.
 */
package com.daltevan.android.threeminuteclassforteacher.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.common.context.LosApp;
import com.daltevan.android.common.http.Parameter;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.service.PushMessageService;
import com.daltevan.android.threeminuteclassforteacher.ui.user.LoginAct;

import java.io.File;
import java.io.IOException;

import unnamed.ApkDownloadMode;
import unnamed.AppConstants;
import unnamed.Logger;
import unnamed.StringUtils2;
import unnamed.SessionManager;
import unnamed.ToastUtil;
import unnamed.UpdateCheckHandler;
import unnamed.DownloadRunnable;

@SuppressLint("HandlerLeak")
public abstract class CheckUserLoginStatusAct extends GeneralActivityParent {
    //是否因为切换用户而重新初始化Activity
    public boolean refreshForUserChanged = false;
    /**
     * Chosen by prepareApkFile: AppConstants.APK_DOWNLOAD_DIR while external storage is mounted,
     * otherwise the app's internal files directory.
     */
    private File storageDir = null;
    /**
     * Target of the current download; null until prepareApkFile runs, and replaced by each later
     * call.
     */
    private File apkFile = null;
    /**
     * This and the builder are set only by showDownloadNotification, so both are null before a
     * download starts; onDownloadCancel checks the manager for that case.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public Handler handler = new UpdateCheckHandler(this);

    public static NotificationCompat.Builder getNotificationBuilder(CheckUserLoginStatusAct act) {
        return act.notificationBuilder;
    }

    public static File getApkFile(CheckUserLoginStatusAct act) {
        return act.apkFile;
    }

    /**
     * Picks the directory, then names the file after the version; for example, version "2.1" gives
     * <dir>/2.1.apk. An IOException from createNewFile is only printed, so apkFile stays set even
     * when no file was created.
     */
    public static void prepareApkFile(CheckUserLoginStatusAct act, String version) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            act.storageDir = new File(AppConstants.APK_DOWNLOAD_DIR);
        } else {
            act.storageDir = act.getFilesDir();
        }
        act.apkFile = new File(act.storageDir.getPath(), version + ".apk");

        try {
            // Parent directories must exist first, since createNewFile throws IOException when
            // they are missing.
            if (!act.storageDir.exists()) {
                act.storageDir.mkdirs();
            }

            // An old file for the same version is removed so createNewFile makes a fresh empty
            // file instead of returning false on the existing one.
            if (act.apkFile.exists()) {
                act.apkFile.delete();
            }
            act.apkFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static NotificationManager getNotificationManager(CheckUserLoginStatusAct act) {
        return act.notificationManager;
    }

    // Download dialog with a progress bar and the app name of a version request, used by
    // UpdateCheckHandler2 and its helpers; nothing in the app opens that dialog.
    private AlertDialog downloadDialog;
    private ProgressBar downloadProgressBar;
    private boolean userCenterDownloaded = false;
    /**
     * Sent by getRequestParams as app_english_name; null until setAppName is called.
     */
    private String appName;

    public static AlertDialog getDownloadDialog(CheckUserLoginStatusAct act) {
        return act.downloadDialog;
    }

    public static ProgressBar getDownloadProgressBar(CheckUserLoginStatusAct act) {
        return act.downloadProgressBar;
    }

    public static void setUserCenterDownloaded(CheckUserLoginStatusAct act, boolean downloaded) {
        act.userCenterDownloaded = downloaded;
    }

    public static void setAppName(CheckUserLoginStatusAct act, String appName) {
        act.appName = appName;
    }

    public static Parameter getRequestParams(CheckUserLoginStatusAct act) {
        return new Parameter().put("app_english_name", act.appName);
    }

    /**
     * Message 2 checks the version and offers the download; there is one download source, so the
     * mode changes nothing.
     */
    public static void startApkDownload(CheckUserLoginStatusAct act, ApkDownloadMode mode, boolean userCenter) {
        act.handler.sendEmptyMessage(2);
    }

    /**
     * Both null checks let this run before any download has started; the cancel uses the id
     * R.string.app_name that showDownloadNotification posted under, so it removes that
     * notification.
     */
    public void onDownloadCancel() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        if (notificationManager != null) {
            notificationManager.cancel(R.string.app_name);
        }
    }

    /**
     * Posts a determinate progress notification at 0 of 100, then starts a DownloadRunnable thread
     * for apkURL. The manager and builder are stored on the activity before the thread starts, so
     * the getters return them once the thread runs.
     */
    public static void showDownloadNotification(CheckUserLoginStatusAct act, String apkURL) {
        String appName = act.getString(R.string.app_name);

        act.notificationManager = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        act.notificationBuilder = new NotificationCompat.Builder(act);

        //状态栏通知图标
        act.notificationBuilder.setSmallIcon(R.anim.download_notification_anim);
        act.notificationBuilder.setWhen(System.currentTimeMillis());
        //set autocancel
        act.notificationBuilder.setAutoCancel(true);
        //设置标题和内容
        act.notificationBuilder.setContentTitle(appName);
        act.notificationBuilder.setContentText(act.getString(R.string.already_downloaded_apk_percent_text, 0));
        //设置进度条
        act.notificationBuilder.setProgress(100, 0, false);
        //发出状态栏通知
        Notification notification = act.notificationBuilder.build();
        // The string resource id doubles as a fixed notification id; another notify or cancel with
        // the same id updates or removes this notification.
        act.notificationManager.notify(R.string.app_name, notification);

        // The download runs on its own thread rather than the main thread; no reference to the
        // thread is kept.
        Thread thread = new Thread(new DownloadRunnable(act, apkURL));
        thread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LosApp app = LosApp.getInstance();
        app.addActivity(this);
        if (app.isLoggedIn()) {
            refreshForUserChanged = getIntent().getBooleanExtra("key_code_refresh_act_for_user_changed", false);
            initViews(savedInstanceState);

            if (LosApp.needCheckUpdate) {
                // The flag is cleared before the message is sent, so only the first logged-in
                // activity created after it was set triggers the update check.
                LosApp.needCheckUpdate = false;
                //检测升级信息
                handler.sendEmptyMessage(2);
            }
        } else {
            Intent intent = new Intent(this, LoginAct.class);
            startActivity(intent);
            // Finishing takes this screen off the back stack, and initViews never runs, so
            // subclass views stay uninitialized.
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!SessionManager.getInstance().isSaved()) {
            SessionManager.getInstance().save();
        }
    }

    /**
     * Called from onCreate only for a logged-in user, after super.onCreate and the LosApp
     * registration; subclasses set their content view here.
     */
    public abstract void initViews(Bundle savedInstanceState);


    /**
     * 获取应用版本号
     */
    public int getVersionCode() {
        // Stays 0 when the package lookup throws or returns null, so a caller cannot tell that
        // case from a version code of 0.
        int versionCode = 0;
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 1);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
                Logger.info(getClass(), "Version=" + versionCode);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 13, 13, R.string.menu_logout_user_text);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean menuUsed = false;
        switch (item.getItemId()) {
            case 13:
                this.logout();
                // logout has already finished the activity; super still handles the item, and its
                // result is returned.
                menuUsed = super.onOptionsItemSelected(item);
                break;
            default:
                menuUsed = super.onOptionsItemSelected(item);
                break;
        }

        return menuUsed;
    }

    public final void logout() {
        //发送注销广播，添加解绑流程
        Intent intent = new Intent();
        intent.setAction("com.fenghuoyun.android.intent.ACTION_USER_USER_LOGOUT");
        sendBroadcast(intent);

        Intent pushService = new Intent(this, PushMessageService.class);
        pushService.putExtra("event", "match_or_release_cid_and_user_id");
        pushService.putExtra("add_cid_uid_mapping", false);
        // the broadcast clears the user before the service runs, so the id goes along
        pushService.putExtra("user_id", ThreeMinuteClassroomForTeacherApplication.getInstance().getCurrentUserId());
        startService(pushService);

        Intent act = new Intent(this, LoginAct.class);
        startActivity(act);
        finish();
    }

    /**
     * Does nothing when createImageUri returns null, that is, when external storage is not
     * mounted. The camera app is asked through EXTRA_OUTPUT to write the image to path, and the
     * result arrives with request code 2; a missing camera app only prints the
     * ActivityNotFoundException.
     */
    public final void takePhoto(String path) {
        Uri imageUri = createImageUri(path);
        if (imageUri != null) {
            Intent intent;
            try {
                intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, 2);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs a filePath that has a parent directory, since getParentFile is dereferenced; for
     * example, "/sdcard/x/a.jpg" creates /sdcard/x and an empty a.jpg. A failed createNewFile is
     * only printed, and the file URI is still returned.
     */
    protected static Uri createImageUri(String filePath) {
        Uri imageUri = null;
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            // SDCard不可用
            imageUri = null;
        } else {
            File cacheFile = new File(filePath);
            File parentFile = cacheFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            try {
                cacheFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            imageUri = Uri.fromFile(cacheFile);
        }

        return imageUri;
    }

    public final String getImageCachePath() {
        File path = getExternalFilesDir(".image/");
        String picPath = null;
        if (path != null) {
            // The file name comes from the current user key, so each user gets a separate cached
            // image path.
            String cacheName = StringUtils2.toFileName(ThreeMinuteClassroomForTeacherApplication.getInstance().getUserKey());
            picPath = path.getPath() + "/" + cacheName;
        }

        // getExternalFilesDir returns null when shared storage is unavailable; callers then get
        // null after the toast.
        if (picPath == null) {
            ToastUtil.showToast(this, R.string.external_storage_not_state, Toast.LENGTH_SHORT);
        }

        return picPath;
    }

    public void cropImage(String picPath) {
        // The same URI is both the input data and EXTRA_OUTPUT, so the cropped image is written
        // over the source file; the result returns with request code 3.
        Uri imageUri = Uri.fromFile(new File(picPath));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        boolean returnData = false;
        try {
            String brand = Build.BRAND;
            String product = Build.PRODUCT;
            // return-data is true only for brand samsung with product GT-I9108 or GT-I9103. Any
            // exception is logged and leaves it false, and the crop then relies on the output URI.
            returnData = brand.equals("samsung") && (product.equals("GT-I9108") || product.equals("GT-I9103"));
        } catch (Exception e) {
            Logger.logException(getClass(), "returnData", e);
        }
        intent.putExtra("return-data", returnData);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("scale", true);
        // A chooser with no title lets the user pick which app handles the crop.
        Intent chooseIntent = Intent.createChooser(intent, null);
        startActivityForResult(chooseIntent, 3);
    }
}
