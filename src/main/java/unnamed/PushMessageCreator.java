/*
 * Rebuilds a PushMessage from a Parcel by reading the message type as an int and then the content
 * as a string, matching the writer's order; newArray supplies the typed array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.threeminuteclassforteacher.model.PushMessage;

public final class PushMessageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        PushMessage self = new PushMessage();
        PushMessage.assignMessageType(self, parcel.readInt());
        PushMessage.assignMessageContent(self, parcel.readString());
        return self;
    }

    @Override
    public final Object[] newArray(final int n) {
        return new PushMessage[n];
    }
}
