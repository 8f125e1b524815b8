package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.model.UserAnswer;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorHistory;

/**
 * Fields are read in the exact order and types the writer used: id, time, answers, two ints, then
 * five strings. Moving one read shifts every read after it.
 */
public final class ErrorHistoryCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        ErrorHistory self = new ErrorHistory();
        ErrorHistory.setHistoryId(self, parcel.readLong());
        ErrorHistory.setCreateTime(self, parcel.readLong());
        ErrorHistory.setStudentAnswers(self, parcel.readArrayList(UserAnswer.class.getClassLoader()));
        ErrorHistory.setSourceApp(self, parcel.readInt());
        ErrorHistory.setType(self, parcel.readInt());
        ErrorHistory.setContentText(self, parcel.readString());
        ErrorHistory.setFilePath(self, parcel.readString());
        ErrorHistory.setThumbnailImagePath(self, parcel.readString());
        ErrorHistory.setStudentHeadPortrait(self, parcel.readString());
        ErrorHistory.setStudentName(self, parcel.readString());
        return self;
    }

    @Override
    public final Object[] newArray(final int size) {
        return new ErrorHistory[size];
    }

}
