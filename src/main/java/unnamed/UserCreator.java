package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.model.User;

/**
 * Creator of User; the reading is done by the User(Parcel) constructor.
 */
public final class UserCreator implements Parcelable.Creator<User> {

    @Override
    public final User createFromParcel(final Parcel parcel) {
        return new User(parcel);
    }

    @Override
    public final User[] newArray(final int size) {
        return new User[size];
    }
}
