package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.model.UserAnswer;

/**
 * Creator of UserAnswer; the reading is done by the UserAnswer(Parcel) constructor.
 */
public final class UserAnswerCreator implements Parcelable.Creator<UserAnswer> {

    @Override
    public final UserAnswer createFromParcel(final Parcel parcel) {
        return new UserAnswer(parcel);
    }

    @Override
    public final UserAnswer[] newArray(final int size) {
        return new UserAnswer[size];
    }
}
