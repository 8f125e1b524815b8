/*
 * Background service that turns push events into system notifications and keeps the push client-id
 * binding in step with the user. Intents reach onStartCommand with an "event" extra. A match event
 * starts a PushMessageTask thread with the stored cid and a user id. A new-message event parses
 * the JSON payload into a PushMessage and builds a notification for its message type. A clear
 * event resets the counters that notification texts are built from. The counters are instance
 * fields, so they last across start commands only while the service stays alive. Bound clients get
 * a PushMessageBinder and can register a PushListener that hears type-2 messages.
 */
package com.daltevan.android.threeminuteclassforteacher.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.model.PushMessage;
import com.daltevan.android.threeminuteclassforteacher.ui.GrabDragonAndRecondAct;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageMainQueueActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessagePushForHead;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MyDragonIconActivity;
import com.igexin.sdk.PushManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringUtils2;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.PushListener;
import unnamed.PushMessageBinder;
import unnamed.PushMessageTask;
import unnamed.WrongQuestionRepository;

public class PushMessageService extends Service {
    // 个推接口管理
    private PushManager pushManager;

    /**
     * Obtained in onCreate from WrongQuestionRepository.getInstance() and exposed through
     * getCidManager.
     */
    private WrongQuestionRepository cidManager;

    private NotificationManager notificationManager;

    private Context context;

    /**
     * Cleared together with totalCount by clear type 1.
     */
    private Map<String, Integer> taskCounts = new HashMap<>();

    /**
     * Number of type-2 messages since the last clear type 1, shown in the type-2 notification; for
     * example, the third such message shows a count of 3.
     */
    private int totalCount = 0;

    /**
     * Cleared by clear type 2.
     */
    private Map<String, Integer> clientCounts = new HashMap<>();

    /**
     * Message count per student for type 1, keyed by student_id; cleared by clear type 4.
     */
    private Map<Long, Integer> studentCounts = new HashMap<>();

    /**
     * Null until setCallback is called; invoked only for type-2 messages.
     */
    private PushListener callback;

    public static WrongQuestionRepository getCidManager(PushMessageService service) {
        return service.cidManager;
    }

    /**
     * Stores the listener and returns it; passing null stops type-2 forwarding.
     */
    public static PushListener setCallback(PushMessageService service, PushListener callback) {
        return service.callback = callback;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder wrapping this service instance.
        return new PushMessageBinder(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // 初始化
        context = this;
        pushManager = PushManager.getInstance();
        pushManager.initialize(this.getApplicationContext());
        cidManager = WrongQuestionRepository.getInstance();
        // context and notificationManager are set here, which Android does before any
        // onStartCommand, so showNotification can rely on them.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Logger.info(this.getClass(), "mPushManager.initialize(this.getApplicationContext());");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The superclass result is returned unchanged at the end, whatever event was handled.
        int result = super.onStartCommand(intent, flags, startId);

        // A null intent, which can occur when the system restarts the service, is ignored.
        if (intent != null) {
            String event = intent.getStringExtra("event");
            Logger.info(this.getClass(), "event:" + event);
            if ("match_or_release_cid_and_user_id".equals(event)) {
                // 对绑定关系进行处理
                ThreeMinuteClassroomForTeacherApplication application = ThreeMinuteClassroomForTeacherApplication.getInstance();
                String cid = application.getCid();
                // user_id is optional and defaults to the application's current user, and
                // add_cid_uid_mapping defaults to true, so a bare match event adds the mapping.
                long userId = intent.getLongExtra("user_id", application.getCurrentUserId());
                boolean addMapping = intent.getBooleanExtra("add_cid_uid_mapping", true);
                Logger.info(this.getClass(), "EVENT_MATCH_OR_RELEASE_CID_AND_USER_ID    cid:" + cid + "    userId:" + userId + "    addMapping:" + addMapping);
                // Nothing starts without a non-blank cid and a non-zero user id, for example
                // before the push SDK has reported a client id.
                if (!StringUtils2.isBlank(cid) && userId != 0L) {
                    Thread matchOrReleaseTask = new PushMessageTask(this, cid, userId, addMapping);
                    // Thread priority 9 is one step below Thread.MAX_PRIORITY (10).
                    matchOrReleaseTask.setPriority(9);
                    matchOrReleaseTask.start();
                }
            }

            // 当收到消息推送时进行数据处理
            else if ("push_new_message".equals(event)) {
                // 获取消息内容
                String messageStr = intent.getStringExtra("push_message");
                Logger.info(this.getClass(), "messageStr:" + messageStr);
                PushMessage pushMessage = JsonParser.parse(PushMessage.class, messageStr);

                // A null result means the string could not be parsed into a PushMessage; the event
                // is then only logged.
                if (pushMessage == null) {
                    Logger.warn(this.getClass(), "the push message data what server return is error!");
                } else {
                    // JSONObject getLong, getString and getInt throw JSONException for missing or
                    // mistyped keys, and the catch below then skips that message's notification.
                    // Case 11 uses the opt methods with defaults, so there only unparseable
                    // content fails.
                    try {
                        JSONObject jsonObject = null;
                        // Message types other than 1, 2, 3, 9 and 11 are parsed but ignored.
                        switch (pushMessage.getMessageType()) {
                            case 1: // 用户所出错题数发生了变化
                                jsonObject = new JSONObject(pushMessage.getMessageContent());
                                String title = getString(R.string.notify_title_get_dragon_money_text);
                                long userId = jsonObject.getLong("student_id");
                                String userName = jsonObject.getString("student_name");
                                // 对学生数进行统计
                                if (studentCounts.get(userId) == null) {
                                    studentCounts.put(userId, 1);
                                } else {
                                    studentCounts.put(userId, studentCounts.get(userId) + 1);
                                }
                                String content = null;
                                // With one student the text names that student and their count (2
                                // in the example). With several students it shows the sum over all
                                // of them (3 in the example).
                                if (studentCounts.size() == 1) {
                                    content = getString(R.string.notify_content_user_send_quetion_num_text, userName, studentCounts.get(userId));
                                } else {
                                    // This local totalCount shadows the field, so the type-2
                                    // counter is not changed here.
                                    int totalCount = 0;
                                    for (Map.Entry<Long, Integer> entry : studentCounts.entrySet()) {
                                        totalCount += entry.getValue();
                                    }
                                    content = getString(R.string.notify_content_users_send_quetion_num_text, totalCount);
                                }

                                Intent intentRecond = new Intent(context, GrabDragonAndRecondAct.class);
                                intentRecond.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // 4 is the clear_type that a clear_cache_data event uses to reset
                                // studentCounts.
                                intentRecond.putExtra("clear_type", 4);
                                // This notification uses request code 0 with FLAG_UPDATE_CURRENT.
                                // PendingIntents are matched without their extras, so one aimed at
                                // the same activity reuses the existing entry, and the newest
                                // extras replace the old ones.
                                PendingIntent intentPending = PendingIntent.getActivity(context, 0,
                                        intentRecond, PendingIntent.FLAG_UPDATE_CURRENT);
                                // reset is true, so any earlier notification with this id is
                                // cancelled before the new one is posted.
                                showNotification(title, content, intentPending, R.id.notify_teacher_new_error_to_correct, true);
                                break;
                            case 2: // students' follow-up messages about explained questions
                                // Incremented before notifying, so the first message after a reset
                                // shows 1.
                                totalCount++;
                                // The bound listener is told before the notification is built.
                                if (callback != null) {
                                    callback.onPushMessage(pushMessage);
                                }
                                Intent intentQueue = new Intent(context, MessageMainQueueActivity.class);
                                intentQueue.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // 1 is the clear_type whose clear_cache_data case resets
                                // totalCount and taskCounts.
                                intentQueue.putExtra("clear_type", 1);
                                showNotification(getString(R.string.message_title_text), getString(R.string.notify_content_new_asked_num_text, totalCount),
                                        PendingIntent.getActivity(context, 0, intentQueue, PendingIntent.FLAG_UPDATE_CURRENT), R.id.notify_new_asked_message, true);
                                break;
                            case 3:
                                jsonObject = new JSONObject(pushMessage.getMessageContent());
                                String titleFlower = getString(R.string.notify_title_my_dragon_money_text);
                                // getInt makes dragon_money_value required; without it the
                                // JSONException skips this notification.
                                String contentFlower = getString(R.string.notify_content_newly_delete_dragon_money_text, jsonObject.getInt("dragon_money_value"));
                                Intent intentFlower = new Intent(context, MyDragonIconActivity.class);
                                intentFlower.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PendingIntent intentPendingFlower = PendingIntent.getActivity(context, 0,
                                        intentFlower, PendingIntent.FLAG_UPDATE_CURRENT);
                                // reset is false, so notify replaces any notification with this id
                                // in place without cancelling it first.
                                showNotification(titleFlower, contentFlower, intentPendingFlower, R.id.notify_newly_delete_dragon_money, false);
                                break;
                            case 9:

                                jsonObject = new JSONObject(pushMessage.getMessageContent());
                                String title3 = jsonObject.getString("title");
                                // getLong and getString make title, create_time and content_text
                                // required; the three values reach MessagePushForHead as extras.
                                long create_time = jsonObject.getLong("create_time");
                                String content_text = jsonObject.getString("content_text");
                                // The notification body is the empty string, so only the title
                                // shows; the text itself travels in the activity extras.
                                String content3 = "";
                                Intent intent3 = new Intent(context, MessagePushForHead.class);
                                intent3.putExtra("content_text", content_text);
                                intent3.putExtra("create_time", create_time);
                                intent3.putExtra("title", title3);
                                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Request code 0 with FLAG_UPDATE_CURRENT means a newer type-9
                                // message replaces the extras of an earlier one, so the
                                // notification opens the newest message.
                                PendingIntent intentPending_m = PendingIntent.getActivity(context, 0,
                                        intent3, PendingIntent.FLAG_UPDATE_CURRENT);
                                showNotification(title3, content3, intentPending_m, R.id.notify_new_message_text, false);
                                break;
                            case 11:
                                jsonObject = new JSONObject(pushMessage.getMessageContent());
                                // The opt methods return defaults instead of throwing: 0 for the
                                // numbers and an empty string for complain_reason. Missing keys
                                // therefore still produce a notification.
                                long question_id = jsonObject.optLong("wrong_id", 0L);
                                int subjectId = jsonObject.optInt("subject_id", 0);
                                int userId1 = jsonObject.optInt("user_id", 0);
                                String complainReason = jsonObject.optString("complain_reason");
                                long course_id = jsonObject.optLong("course_id");

                                String title1 = getString(R.string.push_complain_text, question_id);
                                int dragon_value = jsonObject.optInt("dragon_money_value", 0);
                                // The body joins the confirmation text, the complaint reason and
                                // the dragon-money text formatted with the value.
                                String content1 = getString(R.string.push_complain_sure) + complainReason
                                        + getString(R.string.push_complain_dragon, dragon_value);
                                // Only the record id is set on this record. The cast below selects
                                // the Parcelable overload of putExtra.
                                ErrorQuestionEnhancementRecord record = new ErrorQuestionEnhancementRecord();
                                record.setErrorRecordId(question_id);
                                Intent intentError = new Intent(context, ErrorQuestionDetailsAct.class);
                                intentError.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intentError.putExtra("push_message", true);
                                intentError.putExtra("subject_id", subjectId);
                                intentError.putExtra("user_id", userId1);
                                intentError.putExtra("course_id", course_id);
                                intentError.putExtra("error_question_record", (Parcelable) record);
                                // The request code and notification id both include the question
                                // id, so each wrong question gets its own PendingIntent and
                                // notification. For example, wrong_id 42 gives request code 42 and
                                // id append_content_detail_sure_title + 42, and a later message
                                // for 42 replaces it. The (int) cast keeps the low 32 bits of the
                                // id.
                                PendingIntent intentPendingFlowerError = PendingIntent.getActivity(context, (int) question_id,
                                        intentError, PendingIntent.FLAG_UPDATE_CURRENT);
                                showNotification(title1, content1, intentPendingFlowerError, R.id.append_content_detail_sure_title + (int) question_id, true);
                                break;
                        }
                    } catch (JSONException except) {
                        except.printStackTrace();
                    }
                }
            } else if ("clear_cache_data".equals(event)) {
                // A missing clear_type reads as 0, which matches no case and clears nothing.
                int clearType = intent.getIntExtra("clear_type", 0);
                switch (clearType) {
                    case 1:
                        totalCount = 0;
                        taskCounts.clear();
                        break;

                    case 2:
                        clientCounts.clear();
                        break;

                    case 4:
                        studentCounts.clear();
                        break;
                }
            }
        }

        return result;
    }

    /**
     * With reset true the existing notification under notifyId is cancelled first, so it is posted
     * again rather than updated in place. With false, notify simply replaces any notification with
     * the same id.
     */
    private void showNotification(String title, String content, PendingIntent pendingIntent,
                                  int notifyId, boolean reset) {

        if (reset) {
            // 应该将已经存在的消息推送移除，然后再进行显示
            notificationManager.cancel(notifyId);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setWhen(System.currentTimeMillis());
        // Tapping dismisses the notification. DEFAULT_ALL below adds the default sound, vibration
        // and lights.
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        notificationManager.notify(notifyId, builder.build());
    }

}
