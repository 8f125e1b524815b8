package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.model.Attachment;
import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.model.Homework;

import java.util.HashMap;

/**
 * Fields are read in write order: id and type first, then the title, the times, four ints, the
 * lists, the teacher id and the submitted flag.
 */
public final class HomeworkCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        Homework self = new Homework();
        Homework.setId(self, parcel.readLong());
        Homework.setType(self, parcel.readInt());
        Homework.setTitle(self, parcel.readString());
        Homework.setStartTime(self, parcel.readLong());
        Homework.setEndTime(self, parcel.readLong());
        Homework.setQuestionCount(self, parcel.readInt());
        Homework.setSubmitCount(self, parcel.readInt());
        Homework.setCorrectCount(self, parcel.readInt());
        Homework.setStatus(self, parcel.readInt());
        Homework.setQuestions(self, parcel.readArrayList(ExaminationQuestion.class.getClassLoader()));
        Homework.setAttachments(self, parcel.readArrayList(Attachment.class.getClassLoader()));
        Homework.setTeacherId(self, parcel.readLong());
        Homework.setSubmitted(self, parcel.readInt() == 1);
        // The answers are written as a Serializable map and cast back to a raw HashMap. A null
        // written here reads back as null.
        Homework.setAnswers(self, (HashMap)parcel.readSerializable());
        // This runs only after every field is set, so it can rely on all the values above.
        Homework.onReadFromParcel(self);
        return self;
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Homework[size];
    }
}
