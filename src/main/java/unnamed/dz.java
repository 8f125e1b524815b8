/*
 * Rebuilds a ClassRoomInstruction from a Parcel in a fixed sequence: five texts, the start and end
 * times as longs, then the progress text. The sequence must match the writing side exactly,
 * because a Parcel is read by position and a shifted read gives wrong values rather than an error.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.model.ClassRoomInstruction;

/**
 * Creator of ClassRoomInstruction: five Strings, the start and end time, then the progress.
 */
public final class dz implements Parcelable.Creator<ClassRoomInstruction> {

    @Override
    public final ClassRoomInstruction createFromParcel(final Parcel parcel) {
        ClassRoomInstruction self = new ClassRoomInstruction();
        ClassRoomInstruction.setTeachingAiming(self, parcel.readString());
        ClassRoomInstruction.setEmphasisAndDifficulty(self, parcel.readString());
        ClassRoomInstruction.setExaminationRequest(self, parcel.readString());
        ClassRoomInstruction.setTeacherName(self, parcel.readString());
        ClassRoomInstruction.setStudentsName(self, parcel.readString());
        // Both times are read as longs; reading either with a different width would shift every
        // later field.
        ClassRoomInstruction.setClassRoomStartTime(self, parcel.readLong());
        ClassRoomInstruction.setClassRoomEndTime(self, parcel.readLong());
        ClassRoomInstruction.setTeachingProgress(self, parcel.readString());
        return self;
    }

    @Override
    public final ClassRoomInstruction[] newArray(final int size) {
        return new ClassRoomInstruction[size];
    }
}
