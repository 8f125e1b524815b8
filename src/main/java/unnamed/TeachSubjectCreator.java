/*
 * Rebuilds a TeachSubject from a Parcel by reading an int, a string, an int and a string, an order
 * that must match how the parcel was written.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.threeminuteclassforteacher.model.TeachSubject;

public final class TeachSubjectCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		TeachSubject result = new TeachSubject();
        TeachSubject.assignSubjectId(result, parcel.readInt());
        TeachSubject.assignSubjectName(result, parcel.readString());
        TeachSubject.assignEducationStepId(result, parcel.readInt());
        TeachSubject.assignEducationStepName(result, parcel.readString());
        return result;
	}
	
	@Override
	public final Object[] newArray(int size) {
		return new TeachSubject[size];
	}
}
