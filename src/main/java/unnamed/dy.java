/*
 * Lets Android recreate ClassRoomInformation from a Parcel. An empty object is made first and
 * ClassRoomInformation.readFromParcel fills it, so the field order lives in that method.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.model.ClassRoomInformation;

/**
 * Creator of ClassRoomInformation; the reading is done by ClassRoomInformation.readFromParcel.
 */
public final class dy implements Parcelable.Creator<ClassRoomInformation> {

    @Override
    public final ClassRoomInformation createFromParcel(final Parcel parcel) {
        ClassRoomInformation self = new ClassRoomInformation();
        ClassRoomInformation.readFromParcel(parcel, self);
        return self;
    }

    @Override
    public final ClassRoomInformation[] newArray(final int size) {
        // Only allocates the array; every slot starts as null.
        return new ClassRoomInformation[size];
    }
}
