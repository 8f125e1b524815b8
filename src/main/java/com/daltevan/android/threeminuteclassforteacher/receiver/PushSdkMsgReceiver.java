/*
 * Receives push SDK broadcasts and acts on the integer "action" extra. For action 10001 it sends a
 * feedback receipt for the task and message, then passes the payload, read as a string, to
 * PushMessageService as a "push_new_message" event. For 10002 it stores the client id on the
 * application object and asks the same service to add the client-id-to-user mapping. Action 10006
 * is only logged, and other actions are ignored.
 */
package com.daltevan.android.threeminuteclassforteacher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.service.PushMessageService;
import com.igexin.sdk.PushManager;

import unnamed.Logger;

/**
 * 个推 SDK 消息推送通知接收器
 */
public class PushSdkMsgReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.debug(getClass(), "onReceive() action=" + bundle.getInt("action"));

        // Both the log line above and this switch read "action" with getInt, which yields 0 when
        // the key is absent, so such a broadcast falls through to default.
        switch (bundle.getInt("action")) {
            case 10001: // 获取透传数据
                String appid = bundle.getString("appid");
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                // A null payload still gets its feedback receipt above but starts no service.
                if (payload != null) {
                    // Decodes the bytes with the platform default charset.
                    String pushMsg = new String(payload);
                    Intent serviceIntent = new Intent(context, PushMessageService.class);
                    serviceIntent.putExtra("event", "push_new_message");
                    serviceIntent.putExtra("push_message", pushMsg);
                    context.startService(serviceIntent);
                }
                break;

            case 10002:
                String cid = bundle.getString("clientid");
                // The cid has to be stored before the service starts, because the service's match
                // handler reads it back from the application, not from the intent.
                ThreeMinuteClassroomForTeacherApplication.getInstance().setCid(cid);

                // 对绑定关系进行处理
                Intent intentad = new Intent(context, PushMessageService.class);
                intentad.putExtra("event", "match_or_release_cid_and_user_id");
                // No "user_id" extra is set, so the service falls back to the application's
                // current user id.
                intentad.putExtra("add_cid_uid_mapping", true);
                context.startService(intentad);

                Logger.info(getClass(), "cid:" + cid);
                break;

            case 10006:

                String appid2 = bundle.getString("appid");
                String taskid2 = bundle.getString("taskid");
                String actionid = bundle.getString("actionid");
                String result2 = bundle.getString("result");
                long timestamp = bundle.getLong("timestamp");

                Logger.debug(getClass(),"appid = " + appid2 + "\ntaskid = " + taskid2 + "\nactionid = " + actionid + "\nresult = " + result2 + "\ntimestamp = " + timestamp);
                break;

            default:
                break;
        }
    }
}
