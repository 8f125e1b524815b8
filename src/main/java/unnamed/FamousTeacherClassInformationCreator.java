package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.threeminuteclassforteacher.model.FamousTeacherClassInformation;

/**
 * Base fields are read first, then the class's own fields in write order.
 */
public final class FamousTeacherClassInformationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        FamousTeacherClassInformation self = new FamousTeacherClassInformation();
        FamousTeacherClassInformation.readFromParcel(parcel, self);
        FamousTeacherClassInformation.setGradeId(self, parcel.readInt());
        FamousTeacherClassInformation.setSubjectId(self, parcel.readInt());
        FamousTeacherClassInformation.setClassType(self, parcel.readInt());
        FamousTeacherClassInformation.setStatus(self, parcel.readInt());
        FamousTeacherClassInformation.setTeacherId(self, parcel.readLong());
        FamousTeacherClassInformation.setViewCount(self, parcel.readInt());
        FamousTeacherClassInformation.setPraiseCount(self, parcel.readInt());
        // The famous flag travels as an int, and only 1 reads back as true.
        FamousTeacherClassInformation.setFamous(self, parcel.readInt() == 1);
        // The teacher name is the only string, between the famous flag and the level.
        FamousTeacherClassInformation.setTeacherName(self, parcel.readString());
        FamousTeacherClassInformation.setLevel(self, parcel.readInt());
        return self;
    }

    @Override
    public final Object[] newArray(final int n) {
        return new FamousTeacherClassInformation[n];
    }
}
