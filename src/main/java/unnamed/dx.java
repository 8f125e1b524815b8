/*
 * Rebuilds a ClassRoomBriefSummary from a Parcel by reading its three fields in a fixed order.
 * That order must match the order they were written in, because a Parcel holds no field names.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.model.ClassRoomBriefSummary;

import java.util.TreeMap;

/**
 * Creator of ClassRoomBriefSummary: title, the evaluation map, then the self-expression mark.
 */
public final class dx implements Parcelable.Creator<ClassRoomBriefSummary> {

    @Override
    public final ClassRoomBriefSummary createFromParcel(final Parcel parcel) {
        ClassRoomBriefSummary self = new ClassRoomBriefSummary();
        ClassRoomBriefSummary.setBriefSummaryTitle(self, parcel.readString());
        // The evaluations come back through Java serialization and are cast to TreeMap, so the map
        // written must have been a TreeMap or the cast throws.
        ClassRoomBriefSummary.setHomeWorkEvaluations(self, (TreeMap) parcel.readSerializable());
        ClassRoomBriefSummary.setStudentInClassSelfExpression(self, parcel.readInt());
        return self;
    }

    @Override
    public final ClassRoomBriefSummary[] newArray(final int size) {
        return new ClassRoomBriefSummary[size];
    }
}
