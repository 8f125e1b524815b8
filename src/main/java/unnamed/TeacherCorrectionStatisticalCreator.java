package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.threeminuteclassforteacher.model.TeacherCorrectionStatistical;

public final class TeacherCorrectionStatisticalCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// Reads six fields in fixed order: long, string, int, long, string, string. The writer
		// must use the same order, or later values land in the wrong fields.
		TeacherCorrectionStatistical result = new TeacherCorrectionStatistical();
        TeacherCorrectionStatistical.setTeacherId(result, parcel.readLong());
        TeacherCorrectionStatistical.setTeacherName(result, parcel.readString());
        TeacherCorrectionStatistical.setErrorNum(result, parcel.readInt());
        TeacherCorrectionStatistical.setModifyLastTime(result, parcel.readLong());
        TeacherCorrectionStatistical.setTeacherHeadPortrait(result, parcel.readString());
        TeacherCorrectionStatistical.setThumbnailTeacherHeadPortrait(result, parcel.readString());
        
        return result;
	}
	
	@Override
	public final Object[] newArray(int size) {
		return new TeacherCorrectionStatistical[size];
	}
}
