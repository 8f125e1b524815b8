package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.threeminuteclassforteacher.model.StudentErrorRecognitionInfo;

/**
 * Rebuilds a StudentErrorRecognitionInfo from a parcel.
 */
public final class StudentErrorRecognitionInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// The fourteen reads must match the writer's order and types exactly: string, two longs,
		// string, two ints, two strings, then six ints. A single mismatch shifts every later
		// field.
		StudentErrorRecognitionInfo erinfo = new StudentErrorRecognitionInfo();
		StudentErrorRecognitionInfo.setHeadPortrait(erinfo, parcel.readString());
        StudentErrorRecognitionInfo.setUserId(erinfo, parcel.readLong());
        StudentErrorRecognitionInfo.setClassesId(erinfo, parcel.readLong());
        StudentErrorRecognitionInfo.setClassesName(erinfo, parcel.readString());
        StudentErrorRecognitionInfo.setEducationPhase(erinfo, parcel.readInt());
        StudentErrorRecognitionInfo.setSubjectId(erinfo, parcel.readInt());
        StudentErrorRecognitionInfo.setSchoolName(erinfo, parcel.readString());
        StudentErrorRecognitionInfo.setHopeHeart(erinfo, parcel.readString());
        StudentErrorRecognitionInfo.setDayNum(erinfo, parcel.readInt());
        StudentErrorRecognitionInfo.setWeekNum(erinfo, parcel.readInt());
        StudentErrorRecognitionInfo.setAllNum(erinfo, parcel.readInt());
        StudentErrorRecognitionInfo.setClassType(erinfo, parcel.readInt());
        StudentErrorRecognitionInfo.setGrade(erinfo, parcel.readInt());
        StudentErrorRecognitionInfo.setSolveCount(erinfo, parcel.readInt());
        return erinfo;
	}
	
	@Override
	public final Object[] newArray(int size) {
		return new StudentErrorRecognitionInfo[size];
	}
}
