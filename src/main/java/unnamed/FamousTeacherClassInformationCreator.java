/*
 * Rebuilds a FamousTeacherClassInformation from a Parcel. The model's static readFromParcel
 * consumes the leading fields first. Counts, the education phase, the create time, a flag and the
 * complaint data then follow strictly in the writer's order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.threeminuteclassforteacher.model.FamousTeacherClassInformation;

public final class FamousTeacherClassInformationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        FamousTeacherClassInformation self = new FamousTeacherClassInformation();
        FamousTeacherClassInformation.readFromParcel(parcel, self);
        FamousTeacherClassInformation.setViewTimes(self, parcel.readInt());
        FamousTeacherClassInformation.setCollectTimes(self, parcel.readInt());
        FamousTeacherClassInformation.setFavourableTimes(self, parcel.readInt());
        FamousTeacherClassInformation.setEducationPhase(self, parcel.readInt());
        FamousTeacherClassInformation.setCreateTime(self, parcel.readLong());
        FamousTeacherClassInformation.setGeneralTimes(self, parcel.readInt());
        FamousTeacherClassInformation.setDislikeTimes(self, parcel.readInt());
        // Stored as an int; only 1 means true, and any other value gives false.
        FamousTeacherClassInformation.setFavourable(self, parcel.readInt() == 1);
        FamousTeacherClassInformation.setComplainReason(self, parcel.readString());
        FamousTeacherClassInformation.setComplainStatus(self, parcel.readInt());
        return self;
    }

    @Override
    public final Object[] newArray(final int n) {
        return new FamousTeacherClassInformation[n];
    }
}
