package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.model.UserAnswer;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorHistory;

/**
 * Fields are read in the exact order and types the writer used: id, time, answers, two ints, then
 * six strings. Moving one read shifts every read after it.
 */
public final class ErrorHistoryCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        ErrorHistory self = new ErrorHistory();
        ErrorHistory.setId(self, parcel.readLong());
        ErrorHistory.setCreateTime(self, parcel.readLong());
        ErrorHistory.setUserAnswers(self, parcel.readArrayList(UserAnswer.class.getClassLoader()));
        ErrorHistory.setCorrectStatus(self, parcel.readInt());
        ErrorHistory.setQuestionType(self, parcel.readInt());
        ErrorHistory.setContent(self, parcel.readString());
        ErrorHistory.setAnswer(self, parcel.readString());
        ErrorHistory.setAnalysis(self, parcel.readString());
        ErrorHistory.setPicPath(self, parcel.readString());
        ErrorHistory.setAudioPath(self, parcel.readString());
        return self;
    }

    @Override
    public final Object[] newArray(final int size) {
        return new ErrorHistory[size];
    }

}
