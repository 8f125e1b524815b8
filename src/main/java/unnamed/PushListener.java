package unnamed;

import com.daltevan.android.threeminuteclassforteacher.model.PushMessage;

/**
 * Told by PushMessageService when a pushed message arrives while a screen listens.
 */
public interface PushListener {
    void onPushMessage(PushMessage message);
}
