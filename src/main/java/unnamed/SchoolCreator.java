/*
 * Supplies Android's Parcelable machinery with School objects, each built by passing the parcel to
 * School's own constructor, and with typed School arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.threeminuteclassforteacher.model.School;

public final class SchoolCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new School(parcel);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new School[size];
    }
}
