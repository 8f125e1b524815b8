/*
 * Links the chat screen to the push message service. The activity is registered as the binder's
 * message listener while the service is bound, and that registration is removed when the
 * connection is lost.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;

public final class MessagePushServiceConnection
    implements ServiceConnection
{
    public MessagePushServiceConnection(MessageChatingAct messagechatingact)
    {
        activity = messagechatingact;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        // The cast assumes the bound service returns a PushMessageBinder, and any other binder
        // type throws a ClassCastException here.
        MessageChatingAct.setPushBinder(activity, (PushMessageBinder)ibinder);
        MessageChatingAct.getPushBinder(activity).setMessageListener(activity);
        // The activity is told about the connection only after the listener is registered, so its
        // follow-up work can rely on messages being delivered.
        MessageChatingAct.onPushServiceConnected(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        // The binder reference stays stored after disconnection, but it no longer delivers
        // messages to the activity.
        MessageChatingAct.getPushBinder(activity).setMessageListener(null);
        Logger.debug(getClass(), "push_service_Disconnected");
    }

    final MessageChatingAct activity;
}
