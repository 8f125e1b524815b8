package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.model.InteractionMessage;
import com.daltevan.android.threeminuteclassforteacher.model.Homework;
import com.daltevan.android.threeminuteclassforteacher.model.MinclassInteractionMessage;

/**
 * Fields inherited from InteractionMessage are read first. The homework, the corrected homework
 * and the file path follow in that order. Either homework may come back as null.
 */
public final class MinclassInteractionMessageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        MinclassInteractionMessage self = new MinclassInteractionMessage();
        InteractionMessage.readFromParcel(parcel, self);
        MinclassInteractionMessage.setHomework(self, (Homework)parcel.readParcelable(
                Homework.class.getClassLoader()));
        MinclassInteractionMessage.setHomeworkDetail(self, (Homework)parcel.readParcelable(
                Homework.class.getClassLoader()));
        MinclassInteractionMessage.setFilePath(self, parcel.readString());
        return self;
    }

    @Override
    public final Object[] newArray(final int n) {
        return new MinclassInteractionMessage[n];
    }
}
