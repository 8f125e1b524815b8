/*
 * Parcelable creator that leaves all field reading to Teacher's Parcel constructor and builds
 * null-filled Teacher arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.threeminuteclassforteacher.model.Teacher;

public final class TeacherCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new Teacher(parcel);
	}
	
	@Override
	public final Object[] newArray(int size) {
		return new Teacher[size];
	}
}
