/*
 * Rebuilds ErrorQuestionRecord objects from a Parcel: createFromParcel makes an empty record and
 * has readFromParcel fill its fields from the parcel's current position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.model.ErrorQuestionRecord;

/**
 * Creator of ErrorQuestionRecord; the reading is done by ErrorQuestionRecord.readFromParcel.
 */
public final class ErrorQuestionRecordCreator implements Parcelable.Creator<ErrorQuestionRecord> {

    @Override
    public final ErrorQuestionRecord createFromParcel(final Parcel parcel) {
        ErrorQuestionRecord self = new ErrorQuestionRecord();
        ErrorQuestionRecord.readFromParcel(parcel, self);
        return self;
    }

    @Override
    public final ErrorQuestionRecord[] newArray(final int size) {
        // Every slot of the new array starts as null.
        return new ErrorQuestionRecord[size];
    }
}
