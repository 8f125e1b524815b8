/*
 * Rebuilds a StudentErrorRecognitionInfo from a Parcel by reading fourteen values in a fixed
 * sequence and setting each through the model's static assign methods; newArray supplies arrays
 * typed for the model.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.threeminuteclassforteacher.model.StudentErrorRecognitionInfo;

public final class StudentErrorRecognitionInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// Parcel values carry no field names, so these reads must match the write side in order
		// and type: a string, two longs, a string, two ints, two strings, then six ints. Moving a
		// read misassigns fields, or misreads them when types differ.
		StudentErrorRecognitionInfo erinfo = new StudentErrorRecognitionInfo();
		StudentErrorRecognitionInfo.assignHeadPortrait(erinfo, parcel.readString());
        StudentErrorRecognitionInfo.assignUserId(erinfo, parcel.readLong());
        StudentErrorRecognitionInfo.assignClassesId(erinfo, parcel.readLong());
        StudentErrorRecognitionInfo.assignClassesName(erinfo, parcel.readString());
        StudentErrorRecognitionInfo.assignEducationPhase(erinfo, parcel.readInt());
        StudentErrorRecognitionInfo.assignSubjectId(erinfo, parcel.readInt());
        StudentErrorRecognitionInfo.assignSchoolName(erinfo, parcel.readString());
        StudentErrorRecognitionInfo.assignHopeHeart(erinfo, parcel.readString());
        StudentErrorRecognitionInfo.assignDayNum(erinfo, parcel.readInt());
        StudentErrorRecognitionInfo.assignWeekNum(erinfo, parcel.readInt());
        StudentErrorRecognitionInfo.assignAllNum(erinfo, parcel.readInt());
        StudentErrorRecognitionInfo.assignClassType(erinfo, parcel.readInt());
        StudentErrorRecognitionInfo.assignGrade(erinfo, parcel.readInt());
        StudentErrorRecognitionInfo.assignSolveCount(erinfo, parcel.readInt());
        return erinfo;
	}
	
	@Override
	public final Object[] newArray(int size) {
		return new StudentErrorRecognitionInfo[size];
	}
}
