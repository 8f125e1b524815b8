/*
 * Parcelable creator that rebuilds an InteractionMessage by making an empty instance first and
 * then filling it from the parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.model.InteractionMessage;

/**
 * Creator of InteractionMessage; the reading is done by InteractionMessage.readFromParcel.
 */
public final class InteractionMessageCreator implements Parcelable.Creator<InteractionMessage> {

    @Override
    public final InteractionMessage createFromParcel(final Parcel parcel) {
        // The empty instance must exist before the static reader runs, because the reader fills it
        // in place.
        InteractionMessage self = new InteractionMessage();
        InteractionMessage.readFromParcel(parcel, self);
        return self;
    }

    @Override
    public final InteractionMessage[] newArray(final int size) {
        return new InteractionMessage[size];
    }
}
