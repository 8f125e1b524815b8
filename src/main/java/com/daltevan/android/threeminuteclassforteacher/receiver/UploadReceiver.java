/*
 * Starts UploadService with task type 10 whenever a broadcast arrives while a mobile or Wi-Fi
 * network is connected; otherwise it does nothing.
 */
package com.daltevan.android.threeminuteclassforteacher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltevan.android.threeminuteclassforteacher.service.UploadService;

import unnamed.Logger;

public class UploadReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context,Intent intent)
    {
        Logger.warn(this.getClass(), "UploadReceiver");
        // The incoming intent is never inspected, so any broadcast this receiver gets triggers the
        // same check.
        ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo can return null for a network type the device lacks, hence the null
        // checks before isConnected.
        NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo mWifiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // 有网络连接之后才进行上传
        if ((mMobileNetworkInfo != null && mMobileNetworkInfo.isConnected())
            || (mWifiNetworkInfo != null && mWifiNetworkInfo.isConnected()))
        {
            Logger.warn(this.getClass(), "UploadReceiver*UploadService");
            Intent intent2 = new Intent(context, UploadService.class);
            intent2.putExtra("extra_task_type", 10);
            context.startService(intent2);
        }
    }
}
