/*
 * Rebuilds a Homework from a Parcel through static setters, in the writer's order. The values
 * include lists of questions and attachments and a serialized answer map. resetOrigin is called
 * once every field is set.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.model.Attachment;
import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.model.Homework;

import java.util.HashMap;

public final class HomeworkCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        Homework self = new Homework();
        Homework.setHomeworkId(self, parcel.readLong());
        Homework.setSubjectId(self, parcel.readInt());
        Homework.setTitle(self, parcel.readString());
        Homework.setCreateTime(self, parcel.readLong());
        Homework.setCutOffTime(self, parcel.readLong());
        Homework.setTeacherEvaluation(self, parcel.readInt());
        Homework.setTeacherReplyNum(self, parcel.readInt());
        Homework.setRecommendNum(self, parcel.readInt());
        Homework.setStatus(self, parcel.readInt());
        Homework.setThemes(self, parcel.readArrayList(ExaminationQuestion.class.getClassLoader()));
        Homework.setAttachments(self, parcel.readArrayList(Attachment.class.getClassLoader()));
        Homework.setUserId(self, parcel.readLong());
        Homework.setDownloaded(self, parcel.readInt() == 1);
        // readSerializable returns null if null was written, and the raw HashMap cast fails with
        // ClassCastException if the writer stored another type.
        Homework.setUserAnswerMap(self, (HashMap)parcel.readSerializable());
        // Called only after every read, so whatever it does sees the complete homework.
        Homework.resetOrigin(self);
        return self;
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Homework[size];
    }
}
