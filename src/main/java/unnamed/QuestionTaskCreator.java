/*
 * Rebuilds a QuestionTask from a Parcel. QuestionTask.readFromParcel consumes the leading fields
 * first. The user id, picture file name, two int-encoded flags, HomeosemyQuestionId and the result
 * question list then follow in the writer's order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.model.QuestionTask;

public final class QuestionTaskCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        QuestionTask self = new QuestionTask();
        QuestionTask.readFromParcel(parcel, self);
        QuestionTask.assignUserId(self, parcel.readLong());
        QuestionTask.assignPicFileName(self, parcel.readString());
        // Both flags here are true only when the int read is 1.
        QuestionTask.assignShowDate(self, parcel.readInt() == 1);
        QuestionTask.assignPlayingAudio(self, parcel.readInt() == 1);
        QuestionTask.assignHomeosemyQuestionId(self, parcel.readLong());
        QuestionTask.assignResultList(self, parcel.readArrayList(ExaminationQuestion.class.getClassLoader()));
        return self;
    }

    @Override
    public final Object[] newArray(final int n) {
        return new QuestionTask[n];
    }
}
