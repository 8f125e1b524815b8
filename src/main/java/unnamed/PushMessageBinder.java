/*
 * Binder for clients of PushMessageService; its one method stores a PushListener as that service's
 * callback through a static setter.
 */
package unnamed;

import android.os.Binder;

import com.daltevan.android.threeminuteclassforteacher.service.PushMessageService;

public final class PushMessageBinder extends Binder {
    final PushMessageService pushService;

    public PushMessageBinder(PushMessageService pushMessageService) {
        this.pushService = pushMessageService;
    }

    public final void setMessageListener(PushListener callback) {
        PushMessageService.setCallback(pushService, callback);
    }
}
