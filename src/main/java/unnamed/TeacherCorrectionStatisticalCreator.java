/*
 * Recreates a TeacherCorrectionStatistical from a Parcel by reading six values in sequence and
 * storing each through a static assign method; newArray returns nulls typed for the model.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.threeminuteclassforteacher.model.TeacherCorrectionStatistical;

public final class TeacherCorrectionStatisticalCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// Read order and types, long, string, int, long, string, string, must mirror the writer
		// exactly, or values land in the wrong fields.
		TeacherCorrectionStatistical result = new TeacherCorrectionStatistical();
        TeacherCorrectionStatistical.assignTeacherId(result, parcel.readLong());
        TeacherCorrectionStatistical.assignTeacherName(result, parcel.readString());
        TeacherCorrectionStatistical.assignErrorNum(result, parcel.readInt());
        TeacherCorrectionStatistical.assignModifyLastTime(result, parcel.readLong());
        TeacherCorrectionStatistical.assignTeacherHeadPortrait(result, parcel.readString());
        TeacherCorrectionStatistical.assignThumbnailTeacherHeadPortrait(result, parcel.readString());
        
        return result;
	}
	
	@Override
	public final Object[] newArray(int size) {
		return new TeacherCorrectionStatistical[size];
	}
}
